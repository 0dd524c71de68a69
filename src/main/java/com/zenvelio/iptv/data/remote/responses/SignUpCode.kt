/*
 * Maps numeric sign-up result codes to enum constants, with a Moshi adapter that turns
 * unrecognised numbers into UNKNOWN_ERROR.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

enum class SignUpCode(val value: Int) {
    UNKNOWN_ERROR(40),

    OTP_SENT(30),
    SMS_GATEWAY_ERROR(31),

    ALREADY_REGISTERED(32),

    INVALID_SMS_CODE(33),

    PACKAGE_NOT_FOUND(34),
    REGISTRATION_SUCCESS(35)
    ;

    companion object {
        /**
         * Linear search over all constants; a null code or an unlisted one such as 36 returns
         * null.
         */
        fun valueOf(code: Int?): SignUpCode? {
            for (type in values()) {
                if (type.value == code) return type
            }
            return null
        }
    }

    class Adapter {
        @FromJson
        fun fromJson(value: Int): SignUpCode = value.let { SignUpCode.valueOf(it) } ?: UNKNOWN_ERROR
        @ToJson
        fun toJson(action: SignUpCode): Int = action.value
    }
}

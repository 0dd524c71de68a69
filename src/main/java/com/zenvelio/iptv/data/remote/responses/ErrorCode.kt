/*
 * Maps integer server message codes to named errors, and valueOf scans the constants in
 * declaration order, returning the first whose code equals the given value, or null.
 */
package com.zenvelio.iptv.data.remote.responses

enum class ErrorCode(private val code: Int) {
    ACCESS_DENIED(0),
    INCORRECT_LOGIN(1),
    NOT_FOUND(2),
    PACKAGE_EXPIRED(3),
    ACCOUNT_DISABLED(4),
    SESSION_EXPIRED(6),
    NOT_ALLOWED(7),
    PROMO_CODE_ACCEPTED(12),
    PROMO_CODE_USED(13),
    PROMO_CODE_DENIED(14),
    OPERATOR_CONTACT_ACCEPTED(15),
    REQUEST_ERROR(Int.MAX_VALUE),
    UNKNOWN_ERROR(-1);

    fun toValue() : Int = code

    companion object {
        /**
         * A null or unlisted code, such as 5, yields null rather than UNKNOWN_ERROR.
         */
        fun valueOf(code: Int?): ErrorCode? {
            for (value in values()) {
                if (code == value.toValue()) {
                    return value
                }
            }
            return null
        }
    }
}

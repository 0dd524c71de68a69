/*
 * Maps advert action codes to and from their integer JSON form.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

enum class AdvertAction(val value: Int) {
    NO_ACTION(0),
    OPEN_TV(1),
    OPEN_RADIO(2),
    OPEN_VOD(3),
    OPEN_SELF_CARE(4);

    companion object {

        /**
         * Linear scan over the constants; null or an unmatched code returns null.
         */
        fun valueOf(code: Int?): AdvertAction? {
            for (status in values()) {
                if (code != null && status.value == code) {
                    return status
                }
            }
            return null
        }
    }

    class Adapter {
        /**
         * Unknown codes such as 7 decode as NO_ACTION instead of failing.
         */
        @FromJson
        fun fromJson(value: Int): AdvertAction = valueOf(value) ?: NO_ACTION

        @ToJson
        fun toJson(action: AdvertAction): Int = action.value

    }
}

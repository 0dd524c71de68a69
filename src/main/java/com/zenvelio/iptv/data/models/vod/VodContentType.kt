/*
 * Pairs VOD content kinds with the integer codes received for them and looks a code back up to its
 * kind.
 */
package com.zenvelio.iptv.data.models.vod

enum class VodContentType(private val type: Int) {
    MOVIES(0), TV_SHOWS(1), SEASON(2), EPISODE(3), UNKNOWN(Int.MAX_VALUE);

    fun toReceivedInt(): Int{
        return type
    }

    companion object{
        /**
         * Null or an unlisted code such as 5 falls through to UNKNOWN.
         */
        fun valueOf(type: Int?): VodContentType {
            for (e in values()){
                if (e.toReceivedInt() == type)
                    return e
            }
            return UNKNOWN
        }
    }
}

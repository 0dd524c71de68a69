/*
 * Integer-coded access levels for VOD groups, with a protected-level check and a reverse lookup.
 */
package com.zenvelio.iptv.data.models.vod

enum class VodGroupContentType(private val type: Int) {
    NORMAL(0), ADULT(1), HIDDEN(2), FAVORITES(Int.MAX_VALUE), UNKNOWN(Int.MIN_VALUE);

    /**
     * Only ADULT and HIDDEN count as protected; NORMAL, FAVORITES and UNKNOWN do not.
     */
    fun isProtected() = (this == ADULT || this == HIDDEN)
    fun toReceivedInt(): Int {
        return type
    }

    companion object{
        /**
         * An unlisted code such as 3 returns UNKNOWN.
         */
        fun valueOf(type: Int): VodGroupContentType {
            for (e in values()){
                if (e.toReceivedInt() == type)
                    return e
            }
            return UNKNOWN
        }
    }
}

/*
 * Maps a received home-group string to a constant; only "vod" resolves to HOME.
 */
package com.zenvelio.iptv.data.models.vod

enum class VodHomeGroup(private val homeGroup: String) {
    HOME("vod"), UNKNOWN("");

    fun toReceivedString(): String? {
        return homeGroup
    }

    companion object{
        /**
         * The match is exact and case-sensitive, so null or "VOD" returns UNKNOWN.
         */
        fun getHomeGroupBy(type: String?): VodHomeGroup {
            for (e in values()){
                if (e.toReceivedString() == type)
                    return e
            }
            return UNKNOWN
        }
    }
}

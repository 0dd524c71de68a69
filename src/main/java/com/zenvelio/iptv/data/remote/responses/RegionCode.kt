package com.zenvelio.iptv.data.remote.responses

enum class RegionCode(val code:Int,val region:String) {
    EUROPE(0,"Europe"),
    CANADA(1, "Canada"),
    USA(2, "USA"),
    AUSTRALIA(3, "Australia");

    companion object{
        /**
         * Returns the RegionCode with the given code, or null if none matches.
         */
        fun fromCode(code: Int): RegionCode? {
            // Scans the entries in order and returns the first match, so fromCode(2) gives USA and
            // fromCode(4) gives null.
            for (regionCode in values()) {
                if (regionCode.code == code) {
                    return regionCode
                }
            }
            return null
        }
    }
}

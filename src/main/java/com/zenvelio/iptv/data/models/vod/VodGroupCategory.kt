/*
 * Names the VOD group categories by the exact title strings received for them and resolves a
 * received title back to its constant.
 */
package com.zenvelio.iptv.data.models.vod

/**
 * Titles mix all-uppercase and mixed-case spellings, so a received title must match the stored
 * spelling exactly.
 */
enum class VodGroupCategory(private val vodName: String) {
    ACTION("ACTION & ADVENTURE MOVIES"),
    ANIMATION("ANIMATION"),
    FAMILY("CHILDREN & FAMILY MOVIES"),
    CLASSIC("CLASSIC MOVIES"),
    COMEDIES("COMEDIES"),
    CRIME("CRIME & MYSTERY MOVIES"),
    CULT("CULT MOVIES"),
    DOCUMENTARY("DOCUMENTARIES"),
    DRAMA("DRAMAS"),
    WORLD_CINEMA("WORLD CINEMA"),
    HORROR("HORROR MOVIES"),
    INDEPENDENT("INDEPENDENT MOVIES"),
    MUSICAL("MUSICALS"),
    ROMANTIC("ROMANTIC MOVIES"),
    SF("SCI-FI & FANTASY MOVIES"),
    SPORT("SPORTS MOVIES"),
    THRILLER("THRILLERS"),
    WAR("WAR MOVIES"),
    WESTERN("WESTERNS"),
    BIOGRAPHICAL("BIOGRAPHICAL MOVIES"),
    NEW_RELEASES("NEW RELEASES"),
    RECOMMENDED("RECOMMENDED FOR YOU"),
    MY_LIST("MY LIST"),
    SITCOM("SITCOM"),
    TV_DRAMA("TV DRAMA"),
    YU_MOVIES("EX-YU FILMOVI"),
    YU_SHOWS("EX-YU TV SERIJE"),
    YU_SITCOMS("EX-YU SITKOMI"),
    YU_DOCUMENTARIES("EX-YU DOKUMENTARNI FILMOVI"),
    YU_ANIMATION("EX-YU ANIMACIJA"),
    DOMESTIC("Domaći filmovi"),
    FOREIGN("Strani filmovi"),
    ADULT("Filmovi za odrasle"),
    DOMESTIC_SHOWS("Domaće serije"),
    FOREIGN_SHOWS("Strane serije"),
    REALITY("REALITY TV"),
    /**
     * Matching is case-sensitive, so a received "FAVORITES" would not match this entry and would
     * resolve to UNKNOWN.
     */
    FAVORITES("Favorites"),
    UNKNOWN("");

    fun toReceivedString(): String? {
        return vodName
    }

    companion object{
        /**
         * Scans the constants in declaration order and returns the first whose title equals the
         * input. Null or unlisted input returns UNKNOWN; for example, "Comedies" misses COMEDIES
         * by case.
         */
        fun getCategoryBy(type: String?): VodGroupCategory {
            for (e in values()){
                if (e.toReceivedString() == type)
                    return e
            }
            return UNKNOWN
        }
    }
}

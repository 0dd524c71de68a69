/*
 * Translates group names received as plain text into localized labels from string resources and
 * passes any name it does not know through unchanged. Matching is exact and case-sensitive, so
 * "svi kanali" falls back to itself rather than the all-channels label. A separate helper swaps a
 * button's favorite icon.
 */
package com.zenvelio.iptv.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatImageButton
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodGroupCategory

/**
 * Both "Omiljeni kanali" and "Favorites" give the same favorite-channels label, and an unknown
 * name such as "News" is returned as "News".
 */
fun Context.getChannelGroupName(name: String): String {
    return when (name) {
        "Omiljeni kanali" -> this.getString(R.string.label_favorite_channels)
        "Kolažni" -> this.getString(R.string.label_collage_channels)
        "Filmski" -> this.getString(R.string.movie_channels)
        "Sportski" -> this.getString(R.string.sport_channels)
        "Muzički" -> this.getString(R.string.music_channels)
        "Domaći kanali" -> this.getString(R.string.domestic_channels)
        "Strani kanali" -> this.getString(R.string.foreign_channels)
        "Zabavni" -> this.getString(R.string.label_fun_channels)
        "Dečiji" -> this.getString(R.string.children_channels)
        "Kanali za odrasle" -> this.getString(R.string.adult_channels)
        "Svi kanali" -> this.getString(R.string.label_all_channels)
        "Favorites" -> this.getString(R.string.label_favorite_channels)
        else -> name
    }
}

/**
 * A null name matches no branch and becomes an empty string; "Favorites" here maps to
 * label_favorites, not the channel favorites label.
 */
fun Context.getRadioGroupName(name: String?): String {
    return when (name) {
        "Slovenija" -> this.getString(R.string.slovenia)
        "Hrvatska" -> this.getString(R.string.croatia)
        "Crna Gora" -> this.getString(R.string.montenegro)
        "Bosna i Hercegovina" -> this.getString(R.string.bosnia)
        "Makedonija" -> this.getString(R.string.macedonia)
        "Srbija" -> this.getString(R.string.serbia)
        "Ostalo" -> this.getString(R.string.rest_of_radios)
        "Favorites" -> this.getString(R.string.label_favorites)
        else -> name ?: ""
    }
}

fun Context.getVodGroupName(groupCategory: VodGroupCategory?): String {
    return when (groupCategory?.toReceivedString()) {
        "Doma\u0107i filmovi" -> this.getString(R.string.vod_domestic_movies)
        "DRAMAS" -> this.getString(R.string.vod_dramas)
        "Doma\u0107e serije" -> this.getString(R.string.vod_domestic_shows)
        "EX-YU ANIMACIJA" -> this.getString(R.string.vod_yu_animation)
        "EX-YU FILMOVI" -> this.getString(R.string.vod_yu_movies)
        "EX-YU TV SERIJE" -> this.getString(R.string.vod_yu_shows)
        "ACTION & ADVENTURE MOVIES" -> this.getString(R.string.vod_action)
        "ANIMATION" -> this.getString(R.string.vod_animation)
        "BIOGRAPHICAL MOVIES" -> this.getString(R.string.vod_biographical)
        "CHILDREN & FAMILY MOVIES" -> this.getString(R.string.vod_family)
        "CLASSIC MOVIES" -> this.getString(R.string.vod_classic)
        "COMEDIES" -> this.getString(R.string.vod_comedies)
        "CRIME & MYSTERY MOVIES" -> this.getString(R.string.vod_crime)
        "CULT MOVIES" -> this.getString(R.string.vod_cult)
        "Filmovi za odrasle" -> this.getString(R.string.vod_adult_movies)
        "DOCUMENTARIES" -> this.getString(R.string.vod_documentaries)
        "EX-YU DOKUMENTARNI FILMOVI" -> this.getString(R.string.vod_yu_documentaries)
        "HORROR MOVIES" -> this.getString(R.string.vod_horror)
        "INDEPENDENT MOVIES" -> this.getString(R.string.vod_independent)
        "MUSICALS" -> this.getString(R.string.vod_musicals)
        "MY LIST" -> this.getString(R.string.vod_my_list)
        "NEW RELEASES" -> this.getString(R.string.vod_new_releases)
        "RECOMMENDED FOR YOU" -> this.getString(R.string.vod_recommended)
        "REALITY TV" -> this.getString(R.string.vod_reality)
        "ROMANTIC MOVIES" -> this.getString(R.string.vod_romantic)
        "SCI-FI & FANTASY MOVIES" -> this.getString(R.string.vod_sf)
        "SITCOM" -> this.getString(R.string.vod_sitcom)
        "EX-YU SITKOMI" -> this.getString(R.string.vod_yu_sitcoms)
        "Strane serije" -> this.getString(R.string.vod_foreign_shows)
        "Strani filmovi" -> this.getString(R.string.vod_foreign_movies)
        "SPORTS MOVIES" -> this.getString(R.string.vod_sport)
        "THRILLERS" -> this.getString(R.string.vod_thrillers)
        "TV DRAMA" -> this.getString(R.string.vod_tv_drama)
        "WAR MOVIES" -> this.getString(R.string.vod_war)
        "WESTERNS" -> this.getString(R.string.vod_westerns)
        "WORLD CINEMA" -> this.getString(R.string.vod_world_cinema)
        else -> groupCategory?.toReceivedString() ?: ""
    }
}

/**
 * Sets the image on each call, so it can be called again whenever the favorite state changes.
 */
fun AppCompatImageButton.handleFavorite(favorite: Boolean) {
    if (favorite) {
        this.setImageResource(R.drawable.ic_favorite_selected)
    } else {
        this.setImageResource(R.drawable.ic_favorite_unselected)
    }
}

/*
 * Holds one video-on-demand entry's metadata, playback state, favorite flag and grouping, and can
 * be passed between Android components as a Parcelable.
 */
package com.zenvelio.iptv.data.models.vod

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VodItem(
    var itemId: Int = 0,
    var title: String? = null,
    var originalTitle: String? = null,
    var getStreamUrl: String? = null,
    var description: String? = null,
    var director: String? = null,
    var castMembers: String? = null,
    var year: Int? = null,
    var rating: String? = null,
    var length: Int? = null,
    var trailerUrl: String? = null,
    var posterUrl: String? = null,
    var smallPosterUrl: String? = null,
    var logoUrl: String? = null,
    var vodGroupCategory: VodGroupCategory = VodGroupCategory.UNKNOWN,
    var lastPlayTime: Long = 0,
    var isFavorite: Boolean = false,
    var seasonsCount: Int = 0,
    var episodesCount: Int = 0,
    var ageRating: Int = 0,
    var genre: String? = null,
    var vodContentType: VodContentType = VodContentType.UNKNOWN,
    var homePosition: Int? = Int.MAX_VALUE
) : Parcelable

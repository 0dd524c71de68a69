/*
 * Defines the Room row for table tb_tv_show, which can also be passed between Android components
 * as a Parcelable. Most columns map straight to nullable or defaulted properties. The seasons list
 * is carried only in memory and is never written to the table. Readers can turn a show into the
 * shared VodItem form through a property that is computed on each read.
 */
package com.zenvelio.iptv.data.models.vod.shows

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodHomeGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "tb_tv_show")
data class  TvShow(
    @PrimaryKey
    var showId: Int = 0,
    @ColumnInfo(name = "title")
    var title: String? = null,
    @ColumnInfo(name = "original_title")
    var originalTitle: String? = null,
    @ColumnInfo(name = "stream_url")
    var streamUrl: String? = null,
    @ColumnInfo(name = "description")
    var description: String? = null,
    @ColumnInfo(name = "director")
    var director: String? = null,
    @ColumnInfo(name = "cast")
    var castMembers: String? = null,
    @ColumnInfo(name = "year")
    var year: Int? = null,

    @ColumnInfo(name = "rating")
    var rating: String? = null,
    @ColumnInfo(name = "trailer_url")
    var trailerUrl: String? = null,
    @ColumnInfo(name = "poster_url")
    var posterUrl: String? = null,
    @ColumnInfo(name = "sm_poster_url")
    var smallPosterUrl: String? = null,
    @ColumnInfo(index = true, name = "group_name")
    var vodGroupCategory: VodGroupCategory = VodGroupCategory.UNKNOWN,
    @ColumnInfo(name = "last_play_time")
    var lastPlayTime: Long = 0,
    @ColumnInfo(name = "seasons_count")
    var seasonsCount: Int = 0,
    @ColumnInfo(name = "episodes_count")
    var episodesCount: Int = 0,
    @ColumnInfo(name = "age_rating")
    var ageRating: Int = 0,
    @ColumnInfo(index = true, name = "home_group")
    var vodHomeGroup: VodHomeGroup = VodHomeGroup.UNKNOWN,
    @ColumnInfo(index = true, name = "home_position")
    var homePosition: Int ? =Integer.MAX_VALUE,
    @ColumnInfo(name="vod_type")
    var vodContentType:VodContentType=VodContentType.TV_SHOWS,
    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false,
    @ColumnInfo(name = "logo_url")
    var logoUrl:String?=null,

    @Ignore
    var tvShowSeasons: List<TvShowSeason>
    = mutableListOf<TvShowSeason>(),

    ):Parcelable

{

    // The property has no backing field, so Room maps no column for it, and Parcelize leaves it
    // out because it is not a constructor property. Every read builds a new VodItem. Season count,
    // episode count, home group and seasons are not passed.
    val vodItem: VodItem
        get() {
            // The first nine arguments are positional, so their order must match VodItem's leading
            // parameters. The rest are named.
            return VodItem(
                this.showId,
                this.title,
                this.originalTitle,
                this.streamUrl,
                this.description,
                this.director,
                this.castMembers,
                this.year,
                this.rating,
                trailerUrl = this.trailerUrl,
                posterUrl = this.posterUrl,
                smallPosterUrl = this.smallPosterUrl,
                logoUrl = this.logoUrl,
                vodGroupCategory = this.vodGroupCategory,
                lastPlayTime = this.lastPlayTime,
                isFavorite = this.favorite,
                ageRating = this.ageRating,
                vodContentType = this.vodContentType,
                homePosition = this.homePosition)

        }
}

/*
 * Defines a movie record that serves both as a Room row in the tb_movies table and as a Parcelable
 * that can be passed between Android components. Every field has a default, so a Movie can be
 * built empty and filled in afterwards. The vodItem property copies the stored fields into a
 * VodItem, giving a shared view of movies alongside other on-demand content.
 */
package com.zenvelio.iptv.data.models.vod.movies

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodHomeGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "tb_movies")
@Parcelize
data class Movie(
    @PrimaryKey
    var movieId: Int = 0,
    @ColumnInfo(name = "title")
    var title: String? = null,
    @ColumnInfo(name = "original_title")
    var originalTitle: String? = null,
    @ColumnInfo(name = "stream_url")
    var playUrl: String? = null,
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
    @ColumnInfo(name = "length")
    var length: Int? = null,
    @ColumnInfo(name = "trailer_url")
    var trailerUrl: String? = null,
    @ColumnInfo(name = "poster_url")
    var posterUrl: String? = null,
    @ColumnInfo(name = "sm_poster_url")
    var smallPosterUrl: String? = null,
    @ColumnInfo(name ="group_name", index = true)
    var vodGroupCategory: VodGroupCategory = VodGroupCategory.UNKNOWN,
    @ColumnInfo(name = "last_play_time")
    var lastPlayTime: Long = 0,
    @ColumnInfo(name = "genre")
    var genre: String? = null,
    @ColumnInfo(name ="home_group", index = true)
    var vodHomeGroup: VodHomeGroup = VodHomeGroup.UNKNOWN,
    @ColumnInfo(name ="home_position", index = true)
    var homePosition: Int? = Int.MAX_VALUE,
    @ColumnInfo(name ="vod_type")
    var vodContentType: VodContentType = VodContentType.MOVIES,
    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false,
    @ColumnInfo(name = "logo_url")
    var logoUrl: String? = null
) : Parcelable {

    // Each read builds a new VodItem from the current field values. playUrl is passed as
    // getStreamUrl and favorite as isFavorite, and vodHomeGroup is not among the copied fields.
    // The annotation keeps this derived property out of the parcel, which carries only the
    // constructor properties.
    @IgnoredOnParcel
    val vodItem: VodItem
        get() = VodItem(
            itemId = movieId,
            title = title,
            originalTitle = originalTitle,
            getStreamUrl = playUrl,
            description = description,
            director = director,
            castMembers = castMembers,
            year = year,
            rating = rating,
            length = length,
            isFavorite = favorite,
            trailerUrl = trailerUrl,
            posterUrl = posterUrl,
            smallPosterUrl = smallPosterUrl,
            logoUrl = logoUrl,
            vodGroupCategory = vodGroupCategory,
            lastPlayTime = lastPlayTime,
            genre = genre,
            vodContentType = vodContentType,
            homePosition = homePosition
        )
}

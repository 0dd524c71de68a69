/*
 * Room row marking a show as a favorite; the id primary key allows each show at most once.
 */
package com.zenvelio.iptv.data.models.vod

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "tb_favorite_show")
data class FavoriteShow(
    @PrimaryKey
    var showId: Int = 0
) : Parcelable

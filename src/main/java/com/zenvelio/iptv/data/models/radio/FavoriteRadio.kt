/*
 * Room entity for table tb_favorite_radios, keyed by radioId so each radio is stored at most once,
 * with an indexed group_id column.
 */
package com.zenvelio.iptv.data.models.radio

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "tb_favorite_radios")
data class FavoriteRadio(
    @PrimaryKey
    var radioId:Int = 0,
    @ColumnInfo(name = "group_id", index = true)
    var groupId:Int = 0,
):Parcelable

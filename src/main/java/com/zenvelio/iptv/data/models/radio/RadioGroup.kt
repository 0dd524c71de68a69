/*
 * Room entity for tb_radio_groups that holds a group id and name.
 */
package com.zenvelio.iptv.data.models.radio

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "tb_radio_groups")
data class RadioGroup(
    @PrimaryKey
    var id: Int = 0,
    @ColumnInfo(name = "group_name")
    var name: String? = null,
    @Ignore
    var radios: MutableList<Radio> = mutableListOf()
):Parcelable

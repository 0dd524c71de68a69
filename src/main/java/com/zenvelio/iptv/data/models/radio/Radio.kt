/*
 * Room entity for tb_radios that stores a radio's name, stream URL, group, icon and favorite flag
 * under the primary key id. The class is open, so it can be subclassed, and Parcelize generates
 * its Parcelable code.
 */
package com.zenvelio.iptv.data.models.radio

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "tb_radios")
open class Radio(
    @PrimaryKey
    var id: Int = 0,
    @ColumnInfo(name = "channel_name")
    var name: String? = null,
    @ColumnInfo(name = "channel_url")
    var radioUrl: String? = null,
    @ColumnInfo(name = "group_id", index = true)
    var groupId: Int = 0,
    @ColumnInfo(name = "icon_url")
    var iconUrl: String? = null,
    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false,
):Parcelable{
    /**
     * The copy constructor copies every field except favorite, which falls back to its default of
     * false.
     */
    constructor(radio: Radio):this(radio.id,radio.name,radio.radioUrl,radio.groupId,radio.iconUrl)


}

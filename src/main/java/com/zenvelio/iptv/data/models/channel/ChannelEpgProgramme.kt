/*
 * Room entity, Moshi JSON model and Parcelable for one EPG programme row in tb_channel_epg, keyed
 * by id, with start, stop and channelId indexed for time- and channel-based queries. The derived
 * Joda properties wrap the Date fields again on every read, and isInDelayScope compares start
 * against the device clock at call time.
 */
package com.zenvelio.iptv.data.models.channel

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime
import org.joda.time.Seconds

/**
 * generateAdapter = true makes Moshi look for a class named ChannelEpgProgrammeJsonAdapter in this
 * package. Note that the JSON names channel, homegroup and homegroup_order differ from the column
 * names.
 */
@JsonClass(generateAdapter = true)
@Parcelize
@Entity(tableName = "tb_channel_epg")
data class ChannelEpgProgramme(

    // program identifier
    @PrimaryKey @Json(name = "id") var id: Long? = null,
    @Json(name = "contentId")
    @ColumnInfo(name = "contentId")
    var contentId: Long? = null,
    @Json(name = "title")
    @ColumnInfo(name = "title")
    var title: String? = null,
    @Json(name = "start")
    @ColumnInfo(name = "start", index = true)
    var start: Date? = null,
    @Json(name = "stop")
    @ColumnInfo(name = "stop", index = true)
    var stop: Date? = null,
    @Json(name = "desc")
    @ColumnInfo(name = "desc")
    var desc: String? = null,
    @Json(name = "channel")
    @ColumnInfo(name = "channelName")
    var channelName: String? = null,
    // channel id
    @Json(name = "channelId")
    @ColumnInfo(name = "channelId", index = true)
    var channelId: Int? = null,
    @Json(name = "homegroup")
    @ColumnInfo(name = "home_group")
    var homeGroup: String? = null,
    @Json(name = "homegroup_order")
    @ColumnInfo(name = "home_group_order")
    var homeGroupOrder: String? = null,
    @Json(name = "image")
    @ColumnInfo(name = "image")
    var image: String? = null,
    @Json(name = "imageBig")
    @ColumnInfo(name = "imageBig")
    var imageBig: String? = null,
) : Parcelable {

    // duration in seconds
    val durationInSeconds: Int get() = Seconds.secondsBetween(DateTime(start), DateTime(stop)).seconds

    // start as a DateTime
    val startInDateTime: DateTime get() = DateTime(start)

    // stop as a DateTime
    val endInDateTime: DateTime get() = DateTime(stop)

    // true when the programme started within the last `delay` minutes
    fun isInDelayScope(delay: Int): Boolean {
        // start!! throws NullPointerException for a programme with no start time, so only rows
        // with a start should reach this method.
        val itemStartTime = start!!.time
        val currentTime = Date().time
        // Minutes are turned into milliseconds in Int arithmetic, e.g. delay 10 gives 600000.
        val delayForProgram = delay * 60 * 1000
        // Example with delay 10 and now 12:00:00.000: the lower bound is 11:50:00.001. A start of
        // 11:55 gives true, a start of exactly 11:50:00.000 gives false, and a start of 12:05
        // gives false because it is still in the future.
        return if (currentTime - delayForProgram + 1 <= itemStartTime) currentTime > itemStartTime else false
    }
}

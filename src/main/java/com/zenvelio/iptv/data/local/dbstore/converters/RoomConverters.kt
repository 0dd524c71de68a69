/*
 * Translates values Room cannot store directly into column types and back. Dates become
 * epoch-millisecond longs. The VOD enums become the integers or strings that their own toReceived
 * methods produce.
 */
package com.zenvelio.iptv.data.local.dbstore.converters

import androidx.room.TypeConverter
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.data.models.vod.VodHomeGroup
import java.util.Date

/**
 * Column conversions for the database: dates as epoch milliseconds, the VOD enums as the values
 * the server sends for them.
 */
class RoomConverters {

    /**
     * Null stays null in both directions, and 0 maps to the epoch start, so the converters never
     * invent a date.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun fromVodGroupType(type: VodGroupContentType?): Int? = type?.toReceivedInt()

    @TypeConverter
    fun toVodGroupType(value: Int?): VodGroupContentType? = value?.let { VodGroupContentType.valueOf(it) }

    @TypeConverter
    fun fromVodGroupCategory(category: VodGroupCategory?): String? = category?.toReceivedString()

    /**
     * The return type is non-null, so even a NULL column produces a category, namely whatever
     * getCategoryBy returns for null.
     */
    @TypeConverter
    fun toVodGroupCategory(value: String?): VodGroupCategory = VodGroupCategory.getCategoryBy(value)

    @TypeConverter
    fun fromVodHomeGroup(group: VodHomeGroup?): String? = group?.toReceivedString()

    /**
     * As with categories, a NULL column still produces a home group through getHomeGroupBy.
     */
    @TypeConverter
    fun toVodHomeGroup(value: String?): VodHomeGroup = VodHomeGroup.getHomeGroupBy(value)

    @TypeConverter
    fun fromVodContentType(type: VodContentType?): Int? = type?.toReceivedInt()

    /**
     * Unlike the group type, this converter returns a non-null type, so a NULL vod_type is passed
     * to valueOf instead of staying null.
     */
    @TypeConverter
    fun toVodContentType(value: Int?): VodContentType = VodContentType.valueOf(value)
}

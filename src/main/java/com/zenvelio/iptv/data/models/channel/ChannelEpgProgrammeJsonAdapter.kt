/*
 * Hand-written Moshi adapter that maps ChannelEpgProgramme to and from a JSON object with twelve
 * named fields. fromJson walks the object once, matching each name against a prebuilt options
 * table and passing each value to one of four nullable delegate adapters fetched from Moshi at
 * construction. toJson writes the same names in the same order. A field missing from the input
 * stays null, and the adapter keeps no state beyond its delegates.
 */
package com.zenvelio.iptv.data.models.channel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ChannelEpgProgrammeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelEpgProgramme>() {

    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson depend on those positions. A new field must be appended here and given a branch
     * with the matching index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "contentId", "title", "start", "stop", "desc", "channel", "channelId", "homegroup",
        "homegroup_order", "image", "imageBig"
    )

    /**
     * The delegate is requested with the boxed type, so a JSON null decodes to null instead of
     * failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, setOf(), "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Moshi has no built-in adapter for java.util.Date, so one must be registered on the Moshi
     * instance. The date format accepted and written is decided there.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "start")

    /**
     * The Int delegate rejects a number with a fraction or outside Int range with an exception
     * rather than truncating it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "channelId")

    override fun fromJson(reader: JsonReader): ChannelEpgProgramme {
        var id: Long? = null
        var contentId: Long? = null
        var title: String? = null
        var startTime: Date? = null
        var stopTime: Date? = null
        var desc: String? = null
        var channelName: String? = null
        var channelId: Int? = null
        var homeGroup: String? = null
        var homeGroupOrder: String? = null
        var image: String? = null
        var imageBig: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // On a match, selectName consumes the name. On -1 the name is still pending, which is
            // why the unknown branch skips both the name and its value.
            when (reader.selectName(options)) {
                // If a key appears twice, the last value read wins.
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> contentId = nullableLongAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> startTime = nullableDateAdapter.fromJson(reader)
                4 -> stopTime = nullableDateAdapter.fromJson(reader)
                5 -> desc = nullableStringAdapter.fromJson(reader)
                6 -> channelName = nullableStringAdapter.fromJson(reader)
                7 -> channelId = nullableIntAdapter.fromJson(reader)
                8 -> homeGroup = nullableStringAdapter.fromJson(reader)
                9 -> homeGroupOrder = nullableStringAdapter.fromJson(reader)
                10 -> image = nullableStringAdapter.fromJson(reader)
                11 -> imageBig = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also steps over nested objects and arrays, so unknown structured
                    // fields cannot desynchronise the reader.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is checked for presence. An empty object yields a programme with every field
        // null.
        return ChannelEpgProgramme(
            id = id,
            contentId = contentId,
            title = title,
            start = startTime,
            stop = stopTime,
            desc = desc,
            channelName = channelName,
            channelId = channelId,
            homeGroup = homeGroup,
            homeGroupOrder = homeGroupOrder,
            image = image,
            imageBig = imageBig
        )
    }

    override fun toJson(writer: JsonWriter, value: ChannelEpgProgramme?) {
        if (value == null) {
            // This adapter handles only non-null values. Null handling comes from the nullSafe()
            // wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go through the delegates as JSON null. If the writer's serializeNulls is
        // off, Moshi drops the pending name, so that key is omitted.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("contentId")
        nullableLongAdapter.toJson(writer, value.contentId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("start")
        nullableDateAdapter.toJson(writer, value.start)
        writer.name("stop")
        nullableDateAdapter.toJson(writer, value.stop)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channelName)
        writer.name("channelId")
        nullableIntAdapter.toJson(writer, value.channelId)
        writer.name("homegroup")
        nullableStringAdapter.toJson(writer, value.homeGroup)
        writer.name("homegroup_order")
        nullableStringAdapter.toJson(writer, value.homeGroupOrder)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("imageBig")
        nullableStringAdapter.toJson(writer, value.imageBig)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is only a starting capacity; the builder grows to fit the 41-character result.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("ChannelEpgProgramme")
            append(')')
        }
    }
}

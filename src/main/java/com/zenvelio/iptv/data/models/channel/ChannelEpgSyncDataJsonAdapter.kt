/*
 * Moshi adapter for ChannelEpgSyncData: fromJson reads an object field by field into nullable
 * locals and builds the value once the object closes, and toJson writes the four fields back in a
 * fixed order. Each field goes through a delegate adapter taken from the Moshi instance at
 * construction, so adapters registered there decide how those values are encoded. The JSON name
 * channel maps to the property channelName in both directions.
 */
package com.zenvelio.iptv.data.models.channel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class ChannelEpgSyncDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelEpgSyncData>() {

    /**
     * These positions are the indexes matched in fromJson's `when`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "channelId", "channel", "synced", "programme"
    )

    /**
     * The boxed Integer type lets the delegate return null; the last argument only names the field
     * in Moshi's error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "channelId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channelName")

    /**
     * Moshi has no built-in adapter for Date, so this lookup needs one registered on the Moshi
     * passed in, or constructing this adapter throws.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "synced")

    /**
     * Builds the List<ChannelEpgProgramme> type at runtime, since generics are erased and a class
     * literal can't express it.
     */
    private val nullableProgrammeListAdapter: JsonAdapter<List<ChannelEpgProgramme>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ChannelEpgProgramme::class.java), emptySet(), "programme"
    )

    /**
     * No field is required. A missing channelId keeps the class default of -1.
     */
    override fun fromJson(reader: JsonReader): ChannelEpgSyncData {
        // Each local stays null until its name appears; a repeated name overwrites the earlier
        // value.
        var channelId: Int? = null
        var channelName: String? = null
        var synced: Date? = null
        var programme: List<ChannelEpgProgramme>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against the prepared options and returns its index,
            // or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> channelId = nullableIntAdapter.fromJson(reader)
                1 -> channelName = nullableStringAdapter.fromJson(reader)
                2 -> synced = nullableDateAdapter.fromJson(reader)
                3 -> programme = nullableProgrammeListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName, or the next pass would meet the value where
                    // a name is expected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"channel":"A"} gives channelId -1, channelName A, and null synced and
        // programme; an explicit null channelId also becomes -1.
        return ChannelEpgSyncData(
            channelId = channelId ?: -1,
            channelName = channelName,
            synced = synced,
            programme = programme
        )
    }

    override fun toJson(writer: JsonWriter, value: ChannelEpgSyncData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channelId")
        // A null property goes through nullValue, so whether its name appears at all depends on
        // the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.channelId)
        // channelName is written under the name channel, matching option index 1 on the read side.
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channelName)
        writer.name("synced")
        nullableDateAdapter.toJson(writer, value.synced)
        writer.name("programme")
        nullableProgrammeListAdapter.toJson(writer, value.programme)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChannelEpgSyncData)"
}

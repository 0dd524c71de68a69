/*
 * Reads and writes Advert as a JSON object whose five keys are all required and non-null. fromJson
 * fills nullable locals as names match, throwing as soon as a present value is JSON null, and
 * after endObject throws for any key never seen; toJson writes every field in fixed order. id and
 * position share one integer adapter and both strings share another, while action_type goes to
 * whatever adapter Moshi resolves for AdvertAction.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdvertJsonAdapter(moshi: Moshi): JsonAdapter<Advert>(){

    /**
     * Index order here, 0 to 4, must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "mimage",
        "position",
        "url",
        "action_type"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "mimage")
    /**
     * Its behavior depends on what this Moshi instance has registered for AdvertAction, such as
     * AdvertAction.Adapter.
     */
    private val advertActionAdapter = moshi.adapter<AdvertAction>(AdvertAction::class.java, emptySet(), "action")
    override fun toString(): String = "GeneratedJsonAdapter(Advert)"


    override fun fromJson(reader: JsonReader): Advert {
        var id: Int? = null
        var mimage: String? = null
        var position: Int? = null
        var url: String? = null
        var action: AdvertAction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> mimage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimage", "mimage",
                    reader)
                2 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position",
                    reader)
                3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)
                // The JSON key is action_type but the property is action, so error messages cite
                // both names.
                4 -> action = advertActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action_type",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each ?: throw separates a missing key from a null one: JSON with no url reaches here and
        // fails as missing, while "url": null already failed above as an unexpected null.
        return Advert(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            mimage = mimage ?: throw Util.missingProperty("mimage", "mimage", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            action = action ?: throw  Util.missingProperty("action", "action_type", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value: Advert?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("mimage")
        stringAdapter.toJson(writer, value.mimage)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("action_type")
        advertActionAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}

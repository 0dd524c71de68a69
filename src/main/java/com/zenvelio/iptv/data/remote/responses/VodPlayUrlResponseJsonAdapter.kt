/*
 * Converts JSON objects keyed url_type, stream_url and subtitles into VodPlayUrlResponse values
 * and back, mapping those keys to the properties type, url and subtitlesList. Reading stores each
 * field in a local variable and records in a bitmask which fields with defaults were present. It
 * then builds the object through Kotlin's default-argument constructor, which is looked up once
 * and cached. Writing always emits all three keys in the same order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VodPlayUrlResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VodPlayUrlResponse>() {
    /**
     * The index of each name here is what selectName returns, so the order must match the branches
     * 0, 1 and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url_type", "stream_url",
        "subtitles")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "subtitlesList")

    @Volatile
    private var constructorRef: Constructor<VodPlayUrlResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VodPlayUrlResponse)"

    override fun fromJson(reader: JsonReader): VodPlayUrlResponse {
        var type: Int? = null
        var url: String? = null
        var subtitlesList: Map<String, String>? = null
        // Starts with every bit set, meaning use the default; only bit 2 (subtitles) is ever
        // cleared, which gives -5 when subtitles appears, while an object with just url_type and
        // stream_url leaves -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for url_type or stream_url throws at once, while an absent
                // key is only caught after the whole object has been read.
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "url_type",
                    reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "stream_url",
                    reader)
                2 -> {
                    subtitlesList = nullableMapOfStringStringAdapter.fromJson(reader)
                    // Mark subtitles as present so its default value is not applied.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Use the reflective canonical constructor so that defaults are applied per the mask.
        val localConstructor: Constructor<VodPlayUrlResponse> = this.constructorRef ?:
        VodPlayUrlResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, Map::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The last two arguments are the mask and the marker that selects the synthetic
        // constructor; subtitlesList is passed even when null, and the mask decides whether the
        // default replaces it.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "url_type", reader),
            url ?: throw Util.missingProperty("url", "stream_url", reader),
            subtitlesList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: VodPlayUrlResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url_type")
        intAdapter.toJson(writer, value.type)
        writer.name("stream_url")
        stringAdapter.toJson(writer, value.url)
        writer.name("subtitles")
        nullableMapOfStringStringAdapter.toJson(writer, value.subtitlesList)
        writer.endObject()
    }
}

/*
 * Converts InfoFullResponse.Advertisement to and from JSON; it has two list properties, size and
 * url, and each is handled by a list delegate built once from the Moshi instance. fromJson clears
 * one mask bit for each key it sees, so absent keys fall back to the constructor's default values.
 * The reflective constructor is looked up on the first read and cached afterward.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoFullResponse_AdvertisementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoFullResponse.Advertisement>() {

    /**
     * Index 0 is size and index 1 is url; these positions must match the when branches and the
     * bits cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "url")

    /**
     * Boxed Integer elements, so the list type can be expressed as a parameterized java.util.List.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "size")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "url")

    @Volatile
    private var constructorRef: Constructor<InfoFullResponse.Advertisement>? = null
    override fun toString(): String = "GeneratedJsonAdapter(InfoFullResponse.Advertisement)"

    override fun fromJson(reader: JsonReader): InfoFullResponse.Advertisement {
        var size: List<Int>? = null
        var url: List<String>? = null
        // All bits start set; only bits 0 and 1 are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    size = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    url = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // The types are two lists, then the int mask and the marker type, which selects the
        // constructor that fills defaults for set bits.
        val localConstructor: Constructor<InfoFullResponse.Advertisement> = this.constructorRef
            ?: InfoFullResponse.Advertisement::class.java.getDeclaredConstructor(List::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Example: with only url present, mask0 is 0xFFFFFFFD, so bit 0 is still set and size
        // takes its default. The trailing null is the marker argument.
        return localConstructor.newInstance(size, url, mask0, null)
    }

    /**
     * Throws on a null value, as the outer adapter does, and writes size and then url.
     */
    override fun toJson(writer: JsonWriter, value: InfoFullResponse.Advertisement?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        nullableListOfIntAdapter.toJson(writer, value.size)
        writer.name("url")
        nullableListOfStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}

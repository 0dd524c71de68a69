/*
 * Handles the JSON for the nested "msg" object. It reads the optional "sr" and "en" strings, skips
 * unrecognised keys, and writes both keys back in a fixed order. Construction goes through the
 * default-arguments constructor, guided by a mask of the keys that were read.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpResponse_MsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpResponse.Msg>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sr", "en")

    /**
     * Both string fields share this one adapter. The "sr" name passed here does not tie it to that
     * key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sr")

    @Volatile
    private var constructorRef: Constructor<SignUpResponse.Msg>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SignUpResponse.Msg)"

    override fun fromJson(reader: JsonReader): SignUpResponse.Msg {
        var sr: String? = null
        var en: String? = null
        // All bits start set, meaning every field uses its default. For example, an object with
        // both keys clears bits 0 and 1, giving -4, so neither default is applied.
        var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            sr = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            en = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Cached after the first lookup so later parses skip reflection.
      val localConstructor: Constructor<SignUpResponse.Msg> = constructorRef ?:
          SignUpResponse.Msg::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing null fills the marker parameter, which the constructor needs only for its
        // signature.
        return localConstructor.newInstance(
            sr,
            en,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpResponse.Msg?) {
        // Writing null directly throws; nullSafe is the route for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sr")
        nullableStringAdapter.toJson(writer, value.sr)
        writer.name("en")
        nullableStringAdapter.toJson(writer, value.en)
        writer.endObject()
    }
}

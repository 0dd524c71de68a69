/*
 * Reads and writes the nested object that holds the "sr" and "en" strings, ignoring any other key.
 * It creates the instance through the default-arguments constructor, passing a bit mask that
 * records which keys were present.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpResponse_MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpResponse.Message>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sr", "en")

    /**
     * A single String adapter serves both keys. The "sr" argument only labels it and does not
     * limit which key it reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sr")

    @Volatile
    private var constructorRef: Constructor<SignUpResponse.Message>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SignUpResponse.Message)"

    override fun fromJson(reader: JsonReader): SignUpResponse.Message {
        var sr: String? = null
        var en: String? = null
        // Bit 0 stands for sr and bit 1 for en, and a bit left set makes the constructor apply
        // that field's default of null. Reading only "en" leaves the mask at -3.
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
      // The constructor is looked up once and then reused from the volatile field.
      val localConstructor: Constructor<SignUpResponse.Message> = constructorRef ?:
          SignUpResponse.Message::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(
            sr,
            en,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpResponse.Message?) {
        if (value == null) {
            // A null object is rejected rather than written as JSON null, so callers must wrap the
            // adapter with nullSafe to allow it.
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

/*
 * Reads and writes SelfCareResponse, whose only field has a default value. fromJson records in a
 * bitmask whether selfcare_portal_url was present. It then calls the Kotlin default-arguments
 * constructor, which is found once by reflection and cached. As a result, a missing key yields the
 * declared default rather than an error.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelfCareResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SelfCareResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("selfcare_portal_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "selfCareUrl")

  /**
   * Volatile so that a constructor cached by one thread is seen by later calls on other threads.
   */
  @Volatile
  private var constructorRef: Constructor<SelfCareResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SelfCareResponse)"

  override fun fromJson(reader: JsonReader): SelfCareResponse {
    var selfCareUrl: String? = null
    // -1 has every bit set, so every parameter starts out as "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          selfCareUrl = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("selfCareUrl", "selfcare_portal_url", reader)
          // Clearing bit 0 marks the first parameter as supplied: -1 becomes 0xfffffffe, and the
          // constructor keeps the parsed URL.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor =
          SelfCareResponse::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // If the key was missing, selfCareUrl is null here but bit 0 is still set, so the constructor
    // substitutes the default.
    return localConstructor!!.newInstance(
        selfCareUrl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: SelfCareResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selfcare_portal_url")
    stringAdapter.toJson(writer, value.selfCareUrl)
    writer.endObject()
  }
}

/*
 * Reads and writes PasswordChangeResponse, matching success, response and error by their index in
 * options and skipping any other key. fromJson gathers the values into locals and records in a
 * bitmask whether the defaulted parameter was present. It then builds the object through the
 * class's default-arguments constructor, found by reflection, so an absent success becomes false.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PasswordChangeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordChangeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "response", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "response")

  /**
   * Holds the reflected constructor after the first fromJson so later reads skip the lookup;
   * volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PasswordChangeResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PasswordChangeResponse").append(')') }

  override fun fromJson(reader: JsonReader): PasswordChangeResponse {
    var success: Boolean? = false
    var response: String? = null
    var error: String? = null
    // All bits set marks every defaultable parameter as "use default"; only bit 0, for success, is
    // ever cleared here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success is rejected even though the property has a default, because
          // only a missing key selects the default.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          // Clears bit 0: with success present, -1 becomes 0xFFFFFFFE, so the constructor takes
          // the parsed value instead of false.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> response = nullableStringAdapter.fromJson(reader)
        2 -> error = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Reflectively invoke the synthetic defaults constructor; the mask marks
    // which parameters take their default values
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        PasswordChangeResponse::class.java.getDeclaredConstructor(Boolean::class.java,
        String::class.java, String::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        success,
        response,
        error,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: PasswordChangeResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("response")
    nullableStringAdapter.toJson(writer, value.response)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}

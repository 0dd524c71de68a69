/*
 * Reads and writes the RequestOTPResponse JSON object with Moshi, mapping the keys success,
 * response and error to its fields. fromJson scans the object once, matching each key by its index
 * in options, and builds the result only after endObject, so key order in the input does not
 * matter. One Boolean adapter serves success, and one nullable String adapter serves both text
 * fields.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestOTPResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestOTPResponse>() {
  /**
   * The index order here fixes the branch numbers 0, 1 and 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "response", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "response")

  override fun toString(): String = "GeneratedJsonAdapter(RequestOTPResponse)"

  override fun fromJson(reader: JsonReader): RequestOTPResponse {
    var success: Boolean? = null
    var response: String? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for success fails here at once, while a missing success key fails later
        // through missingProperty.
        0 -> success = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("success", "success", reader)
        // Both text fields accept JSON null or a missing key and then stay null.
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
    return RequestOTPResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        response = response,
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value: RequestOTPResponse?) {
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

/*
 * Converts SignUpRequest to and from a JSON object keyed MSISDN and platform. Reading matches
 * names by option index and skips unknown keys. A null value throws, and so does a missing key.
 * Because there are no default values, the primary constructor is called directly. Writing emits
 * both keys in a fixed order.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SignUpRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SignUpRequest>() {
  /**
   * The order sets the indexes that the when branches in fromJson check: 0 for MSISDN, 1 for
   * platform.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("MSISDN", "platform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "MSISDN")

  override fun toString(): String = "GeneratedJsonAdapter(SignUpRequest)"

  /**
   * A key that appears twice overwrites its earlier value, so the last one wins.
   */
  public override fun fromJson(reader: JsonReader): SignUpRequest {
    var MSISDN: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> MSISDN = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MSISDN", "MSISDN",
            reader)
        1 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignUpRequest(
        MSISDN = MSISDN ?: throw Util.missingProperty("MSISDN", "MSISDN", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SignUpRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("MSISDN")
    stringAdapter.toJson(writer, value.MSISDN)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }
}

/*
 * Converts SignUpTopChannelRequest to and from a JSON object keyed phone and provider. Both fields
 * are nullable, so a null or absent key leaves that field null instead of throwing. Unknown keys
 * are skipped. Writing passes both fields to the nullable adapter in a fixed order.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SignUpTopChannelRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SignUpTopChannelRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "provider")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  override fun toString(): String = "GeneratedJsonAdapter(SignUpTopChannelRequest)"

  public override fun fromJson(reader: JsonReader): SignUpTopChannelRequest {
    var phone: String? = null
    var provider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike the non-null adapters in this package, a JSON null is accepted here and stored as
        // null.
        0 -> phone = nullableStringAdapter.fromJson(reader)
        1 -> provider = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missing-property check is made, so an empty object {} yields phone = null and provider =
    // null.
    return SignUpTopChannelRequest(
        phone = phone,
        provider = provider
    )
  }

  public override fun toJson(writer: JsonWriter, value: SignUpTopChannelRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("provider")
    nullableStringAdapter.toJson(writer, value.provider)
    writer.endObject()
  }
}

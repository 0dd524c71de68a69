/*
 * Maps InfoFullResponse.MyInfoplay, which has no mapped fields, to and from JSON. fromJson skips
 * every name inside the object and returns a new empty instance, while toJson writes an empty
 * object.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InfoFullResponse_MyInfoplayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoFullResponse.MyInfoplay>() {
  /**
   * With no names listed, selectName returns -1 for every key, so each key goes to the skip
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = "GeneratedJsonAdapter(InfoFullResponse.MyInfoplay)"

  override fun fromJson(reader: JsonReader): InfoFullResponse.MyInfoplay {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InfoFullResponse.MyInfoplay(
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoFullResponse.MyInfoplay?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}

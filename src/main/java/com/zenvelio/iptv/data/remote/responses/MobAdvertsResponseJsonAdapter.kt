/*
 * Converts MobAdvertsResponse to and from a JSON object whose only recognised key is "rows",
 * handing each list element to the Row adapter obtained from Moshi. Reading keeps the last "rows"
 * value seen and skips any other key. It rejects both a JSON null and a missing key, so every
 * response it builds carries a non-null list.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobAdvertsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MobAdvertsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rows")

  /**
   * The List<Row> type is resolved once, when the adapter is built, and then reused for every read
   * and write.
   */
  private val listOfRowAdapter: JsonAdapter<List<Row>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Row::class.java), emptySet(), "rows")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MobAdvertsResponse").append(')') }

  override fun fromJson(reader: JsonReader): MobAdvertsResponse {
    var rows: List<Row>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rows = listOfRowAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows", "rows",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobAdvertsResponse(
        rows = rows ?: throw Util.missingProperty("rows", "rows", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MobAdvertsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rows")
    listOfRowAdapter.toJson(writer, value.rows)
    writer.endObject()
  }
}

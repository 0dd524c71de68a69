/*
 * Converts a Row JSON object to and from the Row data class, using a list adapter for adverts, an
 * Int adapter for position and a String adapter for title. fromJson collects each field into a
 * nullable local while reading keys in any order and skipping unknown ones. After endObject it
 * checks that all three were seen. A key present with JSON null fails inside the loop, and a key
 * that never appears fails at construction.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RowJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Row>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adverts", "position", "title")

  /**
   * Built from a parameterized List<Advert> type, so Moshi's adapter for Advert reads each
   * element.
   */
  private val listOfAdvertAdapter: JsonAdapter<List<Advert>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Advert::class.java), emptySet(),
      "adverts")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = "GeneratedJsonAdapter(Row)"

  override fun fromJson(reader: JsonReader): Row {
    var adverts: List<Advert>? = null
    var position: Int? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adverts = listOfAdvertAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("adverts", "adverts", reader)
        1 -> position = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("position", "position", reader)
        2 -> title = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Row(
        adverts = adverts ?: throw Util.missingProperty("adverts", "adverts", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  /**
   * Writes the keys in a fixed order: adverts, position, title.
   */
  override fun toJson(writer: JsonWriter, value: Row?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adverts")
    listOfAdvertAdapter.toJson(writer, value.adverts)
    writer.name("position")
    intAdapter.toJson(writer, value.position)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}

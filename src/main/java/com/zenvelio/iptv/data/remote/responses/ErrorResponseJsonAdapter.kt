/*
 * Reads and writes ErrorResponse JSON for Moshi and hands the nested object to whatever adapter
 * Moshi supplies for ErrorResponse.Error. fromJson walks the object's keys, decodes only "error"
 * and skips all others. It then builds the result through the constructor that takes a default
 * mask, so an absent key keeps the declared default. toJson always writes the "error" key, even
 * when its value is null.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
  @Volatile
  private var constructorRef: Constructor<ErrorResponse>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("error")

  private val nullableErrorAdapter: JsonAdapter<ErrorResponse.Error?> =
      moshi.adapter(ErrorResponse.Error::class.java, emptySet(), "error")

  override fun toString(): String = "GeneratedJsonAdapter(ErrorResponse)"

  override fun fromJson(reader: JsonReader): ErrorResponse {
    reader.beginObject()
    var error: ErrorResponse.Error? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // error
          error = nullableErrorAdapter.fromJson(reader)
          // The mask starts as all ones, meaning every parameter takes its default, and clearing
          // bit 0 marks error as supplied, so a JSON null here still counts as given.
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
    val localConstructor: Constructor<ErrorResponse> = this.constructorRef ?: ErrorResponse::class.java.getDeclaredConstructor(ErrorResponse.Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(error, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}

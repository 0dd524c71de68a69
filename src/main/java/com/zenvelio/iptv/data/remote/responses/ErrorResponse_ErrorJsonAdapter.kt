/*
 * Reads and writes ErrorResponse.Error JSON for Moshi, mapping the keys message_code, servertime
 * and message onto serverErrorCode, servertime and message. fromJson matches each key by its index
 * in options, decodes the value with the matching nullable adapter and clears that field's bit in
 * a mask, skipping unknown keys. The mask then goes to the defaults constructor, which is found
 * once by reflection and cached in a volatile field. toJson writes all three keys in a fixed
 * order, nulls included.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ErrorResponse_ErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorResponse.Error>() {
  @Volatile
  private var constructorRef: Constructor<ErrorResponse.Error>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("message_code", "servertime",
      "message")

  /**
   * Which conversion message_code gets depends on what is registered with moshi for ErrorCode.
   */
  private val nullableErrorCodeAdapter: JsonAdapter<ErrorCode?> =
      moshi.adapter(ErrorCode::class.java, emptySet(), "serverErrorCode")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "servertime")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  override fun toString(): String = "GeneratedJsonAdapter(ErrorResponse.Error)"

  override fun fromJson(reader: JsonReader): ErrorResponse.Error {
    reader.beginObject()
    var serverErrorCode: ErrorCode? = null
    var servertime: Long? = null
    var message: String? = null
    // All bits set means each parameter uses its declared default until its key is read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // serverErrorCode
          serverErrorCode = nullableErrorCodeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // servertime
          servertime = nullableLongAdapter.fromJson(reader)
          // Bit 1 belongs to servertime, so -1 and 0xfffffffd leave 0xfffffffd, and only
          // servertime counts as supplied when it is the sole key.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          // With all three keys present the mask ends as 0xfffffff8, so no default is applied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ErrorResponse.Error> = this.constructorRef ?:
        ErrorResponse.Error::class.java.getDeclaredConstructor(ErrorCode::class.java, Long::class.javaObjectType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // The trailing null fills the marker parameter that only the defaults constructor has.
    return localConstructor.newInstance(serverErrorCode, servertime, message, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse.Error?) {
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("message_code")
    nullableErrorCodeAdapter.toJson(writer, value.serverErrorCode)
    writer.name("servertime")
    nullableLongAdapter.toJson(writer, value.servertime)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}

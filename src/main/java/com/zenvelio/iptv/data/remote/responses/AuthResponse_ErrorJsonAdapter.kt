/*
 * Reads and writes AuthResponse.Error, the object with a numeric message_code and a message text.
 * Parsing reads the two known keys through nullable Int and String adapters and skips any others.
 * It then passes the values plus a two-bit presence mask to the cached defaults constructor.
 * Writing emits message_code, then message.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponse_ErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResponse.Error>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message_code", "message")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "messageCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<AuthResponse.Error>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AuthResponse.Error").append(')')
    }

  override fun fromJson(reader: JsonReader): AuthResponse.Error {
    var messageCode: Int? = null
    var message: String? = null
    // Only bits 0 and 1 are used. For {"message":"x"}, bit 1 is cleared and the mask is
    // 0xfffffffd, so messageCode falls back to its null default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messageCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup runs on the first parse and stores the constructor in constructorRef, so later
    // parses skip reflection.
    val localConstructor: Constructor<AuthResponse.Error> = this.constructorRef ?:
        AuthResponse.Error::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      messageCode,
      message,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthResponse.Error?) {
    // This adapter itself cannot write a null Error. Null properties inside a non-null value are
    // passed to the nullable adapters.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("message_code")
    nullableIntAdapter.toJson(writer, value.messageCode)

    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)

    writer.endObject()
  }
}

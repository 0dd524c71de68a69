/*
 * Reads and writes InfoFullResponse.DefaultAcl.Adult, whose "reset" and "password" entries are
 * both nullable integers sharing one Moshi adapter. fromJson records each name it meets as a
 * cleared bit in mask0. It then passes the collected values and that mask to a cached reflective
 * constructor, so names that are absent fall back to the class defaults. toJson writes both names
 * every time, in the same order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoFullResponse_DefaultAcl_AdultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoFullResponse.DefaultAcl.Adult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reset", "password")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "reset")

  @Volatile
  private var constructorRef: Constructor<InfoFullResponse.DefaultAcl.Adult>? = null

  override fun toString(): String =
      buildString(55) {
        append("GeneratedJsonAdapter(").append("InfoFullResponse.DefaultAcl.Adult").append(')') }

  override fun fromJson(reader: JsonReader): InfoFullResponse.DefaultAcl.Adult {
    var reset: Int? = null
    var password: Int? = null
    // Bit 0 tracks reset and bit 1 tracks password; a set bit tells the constructor to use that
    // parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          reset = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4294967294L.toInt()
        }
        1 -> {
          password = nullableIntAdapter.fromJson(reader)
          // Clears bit 1: -1 and -3 gives -3, or -4 if reset was also read, which leaves no
          // default in use.
          mask0 = mask0 and 4294967293L.toInt()
        }
      }
    }
    reader.endObject()
    // The trailing primitive int and marker parameters select the defaults-aware constructor that
    // accepts the mask.
    val localConstructor: Constructor<InfoFullResponse.DefaultAcl.Adult> = this.constructorRef ?:
        InfoFullResponse.DefaultAcl.Adult::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        reset,
        password,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoFullResponse.DefaultAcl.Adult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reset")
    nullableIntAdapter.toJson(writer, value.reset)
    writer.name("password")
    nullableIntAdapter.toJson(writer, value.password)
    writer.endObject()
  }
}

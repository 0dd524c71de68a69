/*
 * Reads and writes PlayUrlResponse, mapping url_type, channel_url and max onto streamType,
 * streamUrl and delay and skipping any other key. Every value is nullable, so missing keys or JSON
 * nulls leave fields null rather than failing. The object is built through the reflected
 * default-arguments constructor, with a bitmask recording whether delay was supplied.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayUrlResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PlayUrlResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url_type", "channel_url", "max")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "streamType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "streamUrl")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "delay")

  /**
   * Cached reflected constructor, filled on the first fromJson and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<PlayUrlResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PlayUrlResponse").append(')') }

  override fun fromJson(reader: JsonReader): PlayUrlResponse {
    var streamType: Int? = null
    var streamUrl: String? = null
    var delay: Long? = null
    // Bit 2 belongs to delay, the third constructor parameter and the only one with a default;
    // bits for parameters without defaults have no effect.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> streamType = nullableIntAdapter.fromJson(reader)
        1 -> streamUrl = nullableStringAdapter.fromJson(reader)
        2 -> {
          delay = nullableLongAdapter.fromJson(reader)
          // Clears bit 2 even when max is a JSON null: -1 and 0xFFFFFFFB leaves bit 2 at zero, so
          // the parsed value, possibly null, is passed instead of the default.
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

    // Reflectively invoke the synthetic defaults constructor; the mask marks
    // which parameters take their default values
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        PlayUrlResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Long::class.javaObjectType, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        streamType,
        streamUrl,
        delay,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: PlayUrlResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url_type")
    nullableIntAdapter.toJson(writer, value.streamType)
    writer.name("channel_url")
    nullableStringAdapter.toJson(writer, value.streamUrl)
    writer.name("max")
    nullableLongAdapter.toJson(writer, value.delay)
    writer.endObject()
  }
}

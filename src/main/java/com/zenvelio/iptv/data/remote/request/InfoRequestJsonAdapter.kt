/*
 * Converts InfoRequest to and from a JSON object keyed sid, sid_name, type and provider. Reading
 * matches each name against a fixed option list and skips unknown keys. A JSON null for any key
 * throws, as does a missing sid, sid_name or provider. A bitmask records whether type appeared.
 * The object is then built through the default-argument constructor, looked up by reflection once
 * and cached, so an absent type gets the class default. Writing emits all four keys in that order.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InfoRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoRequest>() {
  /**
   * The position of each name is the index selectName returns, so it must match the when branches
   * below: 0 sid, 1 sid_name, 2 type, 3 provider.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sid", "sid_name", "type", "provider")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sid")

  /**
   * Volatile so a constructor cached by one thread is visible to the others. Racing threads may
   * each look it up, which only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<InfoRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InfoRequest)"

  public override fun fromJson(reader: JsonReader): InfoRequest {
    var sid: String? = null
    var sidName: String? = null
    var deviceType: String? = null
    var provider: String? = null
    // A set bit means "use the default" for that parameter. All bits start set, and only 0x4, for
    // the third parameter deviceType, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sid", "sid", reader)
        1 -> sidName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sidName",
            "sid_name", reader)
        2 -> {
          deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
              "type", reader)
          // deviceType was read, so its default value is not used
          mask0 = mask0 and (0x4.inv())
        }
        3 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor takes the four strings, the mask and a marker. Passing deviceType
    // as null is fine while its mask bit is still set, because the default replaces it.
    val localConstructor: Constructor<InfoRequest> = constructorRef ?:
        InfoRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        sid ?: throw Util.missingProperty("sid", "sid", reader),
        sidName ?: throw Util.missingProperty("sidName", "sid_name", reader),
        deviceType,
        provider ?: throw Util.missingProperty("provider", "provider", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: InfoRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sid")
    stringAdapter.toJson(writer, value.sid)
    writer.name("sid_name")
    stringAdapter.toJson(writer, value.sidName)
    writer.name("type")
    stringAdapter.toJson(writer, value.deviceType)
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.endObject()
  }
}

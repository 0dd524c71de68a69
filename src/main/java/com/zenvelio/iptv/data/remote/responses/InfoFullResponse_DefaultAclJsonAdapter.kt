/*
 * Converts InfoFullResponse.DefaultAcl to and from a JSON object with an optional "adult" entry,
 * and hands the nested value to the adapter Moshi supplies for DefaultAcl.Adult. fromJson collects
 * the field and a bitmask of which names appeared, then builds the instance through a reflective
 * constructor cached in constructorRef. toJson always writes the "adult" name, even when its value
 * is null.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoFullResponse_DefaultAclJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoFullResponse.DefaultAcl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adult")

  private val nullableAdultAdapter:
      JsonAdapter<InfoFullResponse.DefaultAcl.Adult?> =
      moshi.adapter(InfoFullResponse.DefaultAcl.Adult::class.java, emptySet(), "adult")

  @Volatile
  private var constructorRef: Constructor<InfoFullResponse.DefaultAcl>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InfoFullResponse.DefaultAcl)"

  override fun fromJson(reader: JsonReader): InfoFullResponse.DefaultAcl {
    var result: InfoFullResponse.DefaultAcl.Adult? = null
    // Every bit starts set, which means "use the constructor default"; bit 0 stands for adult.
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
          result = nullableAdultAdapter.fromJson(reader)
          // Clears bit 0 (-1 and -2 gives -2), so the value read overrides the default even when
          // it is an explicit null.
          mask0 = mask0 and 4294967294L.toInt()
        }
      }
    }
    reader.endObject()
    // The constructor is looked up once and cached; if two threads race, both only repeat the same
    // lookup.
    val localConstructor: Constructor<InfoFullResponse.DefaultAcl> = this.constructorRef ?:
        InfoFullResponse.DefaultAcl::class.java.getDeclaredConstructor(InfoFullResponse.DefaultAcl.Adult::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
            }
    return localConstructor.newInstance(
        result,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoFullResponse.DefaultAcl?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adult")
    nullableAdultAdapter.toJson(writer, value.adult)
    writer.endObject()
  }
}

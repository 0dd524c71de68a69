/*
 * Converts InfoFullResponse.Package to and from a JSON object with remain, price, gratis, expire
 * and name entries, each of them nullable. Four Moshi adapters are shared: price and name reuse
 * the String one, and the format of expire is left to the Date adapter Moshi supplies. fromJson
 * marks each name it sees in mask0 and calls a cached reflective constructor, so missing names
 * keep their defaults. toJson writes all five names in order, nulls included.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class InfoFullResponse_PackageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoFullResponse.Package>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("remain", "price", "gratis", "expire", "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "remain")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "price")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "gratis")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "expire")

  @Volatile
  private var constructorRef: Constructor<InfoFullResponse.Package>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InfoFullResponse.Package)"

  override fun fromJson(reader: JsonReader): InfoFullResponse.Package {
    var remain: Int? = null
    var price: String? = null
    var gratis: Boolean? = null
    var expire: Date? = null
    var name: String? = null
    // Bit i corresponds to option index i, from remain at 0 through name at 4; a bit still set at
    // the end makes the constructor apply that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate names are not rejected; a later occurrence overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          remain = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4294967294L.toInt()
        }
        1 -> {
          price = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967293L.toInt()
        }
        2 -> {
          gratis = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 4294967291L.toInt()
        }
        3 -> {
          expire = nullableDateAdapter.fromJson(reader)
          // Clears bit 3 (value 8): -1 and -9 gives -9; if remain and price came earlier, -4 and
          // -9 gives -12.
          mask0 = mask0 and 4294967287L.toInt()
        }
        4 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967279L.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<InfoFullResponse.Package> = this.constructorRef ?:
        InfoFullResponse.Package::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Boolean::class.javaObjectType, Date::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
            }
    // The final null fills the marker parameter, which only serves to select the synthetic
    // defaults constructor.
    return localConstructor.newInstance(
        remain,
        price,
        gratis,
        expire,
        name,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoFullResponse.Package?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("remain")
    nullableIntAdapter.toJson(writer, value.remain)
    writer.name("price")
    nullableStringAdapter.toJson(writer, value.price)
    writer.name("gratis")
    nullableBooleanAdapter.toJson(writer, value.gratis)
    writer.name("expire")
    nullableDateAdapter.toJson(writer, value.expire)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}

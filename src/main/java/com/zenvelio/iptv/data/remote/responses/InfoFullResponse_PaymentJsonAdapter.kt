/*
 * Reads and writes InfoFullResponse.Payment, seven nullable string fields mapped from JSON names,
 * including "account_owner" to accountOwner. A single String adapter serves all of them. fromJson
 * walks the object once, stores each recognised value and clears its bit in mask0. It then hands
 * the values and mask to a reflective constructor, cached after first use, so unmentioned fields
 * take their defaults. toJson writes all seven names in declaration order, nulls included.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoFullResponse_PaymentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoFullResponse.Payment>() {
  /**
   * The index order here fixes both the branch taken in fromJson and the bit each field clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account", "bank", "blz",
      "account_owner", "company", "iban", "bic")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "account")

  @Volatile
  private var constructorRef: Constructor<InfoFullResponse.Payment>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InfoFullResponse.Payment)"

  override fun fromJson(reader: JsonReader): InfoFullResponse.Payment {
    var account: String? = null
    var bank: String? = null
    var blz: String? = null
    var accountOwner: String? = null
    var company: String? = null
    var iban: String? = null
    var bic: String? = null
    // Only bits 0 to 6 are ever cleared; the higher bits stay set and correspond to no parameter.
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
          account = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967294L.toInt()
        }
        1 -> {
          bank = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967293L.toInt()
        }
        2 -> {
          blz = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967291L.toInt()
        }
        3 -> {
          accountOwner = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967287L.toInt()
        }
        4 -> {
          company = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967279L.toInt()
        }
        5 -> {
          iban = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4294967263L.toInt()
        }
        6 -> {
          bic = nullableStringAdapter.fromJson(reader)
          // Clears bit 6 (value 64): -1 and -65 gives -65; a complete object containing all seven
          // names ends at -128.
          mask0 = mask0 and 4294967231L.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the seven String fields plus the mask and marker, or
    // getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<InfoFullResponse.Payment> = this.constructorRef ?:
        InfoFullResponse.Payment::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        account,
        bank,
        blz,
        accountOwner,
        company,
        iban,
        bic,
        mask0,
        null
    )
  }

  /**
   * Throws rather than writing null; callers that want null output must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: InfoFullResponse.Payment?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account")
    nullableStringAdapter.toJson(writer, value.account)
    writer.name("bank")
    nullableStringAdapter.toJson(writer, value.bank)
    writer.name("blz")
    nullableStringAdapter.toJson(writer, value.blz)
    writer.name("account_owner")
    nullableStringAdapter.toJson(writer, value.accountOwner)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value.company)
    writer.name("iban")
    nullableStringAdapter.toJson(writer, value.iban)
    writer.name("bic")
    nullableStringAdapter.toJson(writer, value.bic)
    writer.endObject()
  }
}

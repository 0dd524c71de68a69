/*
 * Reads and writes AuthResponse as a JSON object. fromJson walks the object's keys and hands each
 * known value to the adapter for its type. It records which keys were seen in a bit mask, then
 * builds the result through the Kotlin defaults constructor, which is looked up once by reflection
 * and cached. toJson writes the four keys in a fixed order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResponse>() {
  /**
   * Names are matched by position, so selectName returns 0 for account through 3 for error. The
   * when branches below rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account", "sid_name", "sid",
      "error")

  private val nullableAccountAdapter: JsonAdapter<AuthResponse.Account?> =
      moshi.adapter(AuthResponse.Account::class.java, emptySet(), "account")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sidName")

  private val nullableErrorAdapter: JsonAdapter<AuthResponse.Error?> =
      moshi.adapter(AuthResponse.Error::class.java, emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<AuthResponse>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AuthResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): AuthResponse {
    var account: AuthResponse.Account? = null
    var sidName: String? = null
    var sid: String? = null
    var error: AuthResponse.Error? = null
    // All bits start set. Reading a key clears its bit, and the defaults constructor uses each bit
    // still set to substitute that parameter's declared default. For a body holding only sid, the
    // mask ends as 0xfffffffb with bit 2 clear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key is read again and overwrites the earlier value; an explicit JSON null
          // still clears the bit and stores null.
          account = nullableAccountAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sidName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The defaults constructor takes the four properties, then the int mask and a
    // DefaultConstructorMarker, which is passed as null.
    val localConstructor: Constructor<AuthResponse> = this.constructorRef ?:
        AuthResponse::class.java.getDeclaredConstructor(AuthResponse.Account::class.java,
        String::class.java, String::class.java, AuthResponse.Error::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      account,
      sidName,
      sid,
      error,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("account")
    nullableAccountAdapter.toJson(writer, value.account)

    writer.name("sid_name")
    nullableStringAdapter.toJson(writer, value.sidName)

    writer.name("sid")
    nullableStringAdapter.toJson(writer, value.sid)

    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)

    writer.endObject()
  }
}

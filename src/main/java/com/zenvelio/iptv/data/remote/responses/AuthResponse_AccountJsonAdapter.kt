/*
 * Reads and writes AuthResponse.Account, the nested account object. Each of server_time, login,
 * package_name and package_expire is read through a nullable Long or String adapter. A bit is
 * cleared for each key found, and the cached defaults constructor builds the instance. toJson
 * emits the same four keys in that order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponse_AccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResponse.Account>() {
  private val options: JsonReader.Options = JsonReader.Options.of("server_time", "login",
      "package_name", "package_expire")

  /**
   * The boxed Long type is requested so a JSON null can decode to null rather than failing as a
   * primitive would. The same adapter serves both server_time and package_expire.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "serverTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "login")

  @Volatile
  private var constructorRef: Constructor<AuthResponse.Account>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AuthResponse.Account").append(')')
    }

  override fun fromJson(reader: JsonReader): AuthResponse.Account {
    var serverTime: Long? = null
    var login: String? = null
    var packageName: String? = null
    var packageExpire: Long? = null
    // For a body with server_time and login, bits 0 and 1 are cleared and the mask ends as
    // 0xfffffffc, leaving the package fields at their null defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          serverTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          login = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          packageExpire = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is consumed, including any nested object or array, so the reader stays
          // positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Long::class.javaObjectType matches the boxed Long? parameters in the constructor's JVM
    // signature; a primitive long would fail the lookup.
    val localConstructor: Constructor<AuthResponse.Account> = this.constructorRef ?:
        AuthResponse.Account::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        String::class.java, String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      serverTime,
      login,
      packageName,
      packageExpire,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthResponse.Account?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("server_time")
    nullableLongAdapter.toJson(writer, value.serverTime)

    writer.name("login")
    nullableStringAdapter.toJson(writer, value.login)

    writer.name("package_name")
    nullableStringAdapter.toJson(writer, value.packageName)

    writer.name("package_expire")
    nullableLongAdapter.toJson(writer, value.packageExpire)

    writer.endObject()
  }
}

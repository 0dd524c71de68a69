/*
 * Turns SignUpResponse into JSON and back. Reading walks the object's keys and hands "message" and
 * "msg" to nested adapters obtained from Moshi, and skips any other key. It then builds the result
 * through the Kotlin default-arguments constructor, so a field whose key never appeared keeps its
 * declared default. Writing always emits both keys in a fixed order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpResponse>() {
    /**
     * selectName returns 0 for "message" and 1 for "msg", so the order here must match the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "msg")

    private val nullableMessageAdapter: JsonAdapter<SignUpResponse.Message?> =
            moshi.adapter(SignUpResponse.Message::class.java, emptySet(), "message")

    private val nullableMsgAdapter: JsonAdapter<SignUpResponse.Msg?> =
            moshi.adapter(SignUpResponse.Msg::class.java, emptySet(), "msg")

    @Volatile
    private var constructorRef: Constructor<SignUpResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SignUpResponse)"

    override fun fromJson(reader: JsonReader): SignUpResponse {
        var message: SignUpResponse.Message? = null
        var msg: SignUpResponse.Msg? = null
        // Each set bit tells the constructor to use that field's default. Starting at -1 defaults
        // every field, and a field's bit is cleared once its key is read.
        var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            message = nullableMessageAdapter.fromJson(reader)
            // Clears bit 0. For input holding only "msg", mask0 ends as -3, so message falls back
            // to null.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            msg = nullableMsgAdapter.fromJson(reader)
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
      // The reflective lookup runs once and is cached. Concurrent first calls may each perform it,
      // and the last write stays.
      val localConstructor: Constructor<SignUpResponse> = constructorRef ?:
          SignUpResponse::class.java.getDeclaredConstructor(
          SignUpResponse.Message::class.java,
          SignUpResponse.Msg::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Arguments match the constructor's shape: the two field values, the mask, and null for
        // the marker parameter.
        return localConstructor.newInstance(
            message,
            msg,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableMessageAdapter.toJson(writer, value.message)
        writer.name("msg")
        nullableMsgAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}

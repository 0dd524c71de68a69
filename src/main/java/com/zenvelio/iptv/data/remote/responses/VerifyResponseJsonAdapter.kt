/*
 * Maps VerifyResponse to and from a JSON object with "username" and "newuser", reading the string
 * and the int through adapters from Moshi. Both properties are required, so parsing calls the
 * constructor directly with no mask or reflection. Writing emits both keys in a fixed order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class VerifyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("username", "newuser")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "username"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "newuser"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"VerifyResponse"})"

    override fun fromJson(reader: JsonReader): VerifyResponse {
        var username: String? = null
        var newuser: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for either key throws with both the property name and the JSON name.
                // Unknown keys are skipped above, and a repeated key keeps its last value.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                1 -> newuser = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newuser",
                        "newuser", reader)
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null, and the first such key throws missingProperty.
        // username is checked before newuser.
        return VerifyResponse(
            username = username ?: throw Util.missingProperty("username", "username", reader),
            newuser = newuser ?: throw Util.missingProperty("newuser", "newuser", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VerifyResponse?
    ) {
        // A null value is rejected with NullPointerException rather than written as JSON null.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value!!.username)
        writer.name("newuser")
        intAdapter.toJson(writer, value!!.newuser)
        writer.endObject()
    }
}

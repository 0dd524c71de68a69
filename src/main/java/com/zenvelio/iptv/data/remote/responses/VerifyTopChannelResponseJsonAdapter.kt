/*
 * Converts VerifyTopChannelResponse to and from a JSON object keyed "success" and "message_code",
 * with a Boolean adapter and a SignUpCode adapter from Moshi handling the values. Parsing collects
 * both values and a mask, then calls the class's default-aware constructor. That constructor is
 * found once by reflection, so a missing "success" becomes false. Writing emits both keys in a
 * fixed order.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class VerifyTopChannelResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyTopChannelResponse>() {

    /**
     * selectName returns indices in this order, and -1 means a name not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message_code")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "success"
    )
    private val signUpCodeAdapter: JsonAdapter<SignUpCode> = moshi.adapter(
        SignUpCode::class.java, emptySet(), "message"
    )

    @Volatile
    private var constructorRef: Constructor<VerifyTopChannelResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"VerifyTopChannelResponse"})"

    override fun fromJson(reader: JsonReader): VerifyTopChannelResponse {
        var success: Boolean? = null
        // Each set bit marks a defaultable parameter not seen in the JSON. Only bit 0, for
        // success, is ever cleared here.
        var mask = -1
        var message: SignUpCode? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 0 if present, stays -1 if absent so the default is used
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A null in the JSON is rejected at once, while a key that never appears is
                    // reported after endObject.
                    message = signUpCodeAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message_code", reader)
                    }
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter types must list the two properties, then the Int mask, then the marker
            // class. Any mismatch makes the lookup fail.
            localConstructor = VerifyTopChannelResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                SignUpCode::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }

        // Example: an object with only "message_code" leaves the mask at -1, so success becomes
        // false. An object with "success": null gives a mask of -2, so success stays null.
        return localConstructor!!.newInstance(
            success,
            message ?: throw Util.missingProperty("message", "message_code", reader),
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VerifyTopChannelResponse?
    ) {
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        // success may be null and goes to the nullable adapter unchanged.
        nullableBooleanAdapter.toJson(writer, value!!.success)
        writer.name("message_code")
        signUpCodeAdapter.toJson(writer, value!!.message)
        writer.endObject()
    }

}

/*
 * Reads and writes VerifyTopChannelRequest as a JSON object with keys "phone", "provider",
 * "password" and "otp", all nullable strings through one shared Moshi adapter. fromJson walks the
 * object once, storing matched values and skipping other keys, then builds the request; toJson
 * writes the four keys in fixed order.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyTopChannelRequestJsonAdapter(moshi:Moshi): JsonAdapter<VerifyTopChannelRequest>(){

    /**
     * Position in this list is the index selectName returns, and each when branch in fromJson
     * depends on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone","provider","password","otp")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "phone")

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerifyTopChannelRequest)"
    }


    override fun fromJson(reader: JsonReader): VerifyTopChannelRequest {

        var phone: String? = null
        var provider: String? = null
        var password: String? = null
        var otp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // No key is required: missing keys leave nulls, and a key seen twice keeps the later
            // value.
            when (reader.selectName(options)) {
                0 -> phone = nullableStringAdapter.fromJson(reader)
                1 -> provider = nullableStringAdapter.fromJson(reader)
                2 -> password = nullableStringAdapter.fromJson(reader)
                3 -> otp = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyTopChannelRequest(phone=phone,provider=provider,password=password,otp=otp)
    }


    override fun toJson(writer: JsonWriter, value: VerifyTopChannelRequest?) {
        // Null models are rejected here; wrapping this adapter with nullSafe() lets a null be
        // written instead.
        val MODEL = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("phone")
        nullableStringAdapter.toJson(writer, MODEL.phone)
        writer.name("provider")
        nullableStringAdapter.toJson(writer, MODEL.provider)
        writer.name("password")
        nullableStringAdapter.toJson(writer, MODEL.password)
        writer.name("otp")
        nullableStringAdapter.toJson(writer, MODEL.otp)
        writer.endObject()
    }
}

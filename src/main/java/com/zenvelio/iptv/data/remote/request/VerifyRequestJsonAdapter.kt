/*
 * Maps VerifyRequest to and from a JSON object keyed "MSISDN", "code" and "platform", each a
 * nullable string handled by one shared Moshi adapter. Reading collects the three values into
 * locals and builds the object only after endObject; writing emits the three keys in that fixed
 * order.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyRequestJsonAdapter(moshi: Moshi): JsonAdapter<VerifyRequest>(){

    /**
     * selectName returns 0, 1 or 2 by position in this list, matching the when branches in
     * fromJson, so reordering the names means changing the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("MSISDN","code","platform")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "MSISDN")

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerifyRequest)"
    }

    override fun fromJson(reader: JsonReader): VerifyRequest {
        var msisdn: String? = null
        var code: String? = null
        var platform: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their value; a repeated key keeps its last
            // value and a missing one stays null.
            when (reader.selectName(options)) {
                0 -> msisdn = nullableStringAdapter.fromJson(reader)
                1 -> code = nullableStringAdapter.fromJson(reader)
                2 -> platform = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyRequest(msisdn, code, platform)
    }


    override fun toJson(writer: JsonWriter, value: VerifyRequest?) {
        val MODEL = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("MSISDN")
        nullableStringAdapter.toJson(writer, MODEL.MSISDN)
        writer.name("code")
        nullableStringAdapter.toJson(writer, MODEL.code)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, MODEL.platform)
        writer.endObject()
    }
}

/*
 * Models a sign-up reply with two optional objects under the keys "message" and "msg", each
 * holding optional "sr" and "en" strings; any key missing from the JSON stays null through the
 * defaults.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpResponse(
    @Json(name = "message")
    val message: Message? = null,
    @Json(name = "msg")
    val msg: Msg? = null
) {
    @JsonClass(generateAdapter = true)
    data class Message(
        @Json(name = "sr")
        val sr: String? = null,
        @Json(name = "en")
        val en: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class Msg(
        @Json(name = "sr")
        val sr: String? = null,
        @Json(name = "en")
        val en: String? = null
    )
}

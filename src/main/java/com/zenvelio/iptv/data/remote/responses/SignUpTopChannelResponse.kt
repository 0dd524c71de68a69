/*
 * Maps a reply with an optional "success" flag, defaulting to false, and a required "message_code"
 * read as SignUpCode.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpTopChannelResponse (
    @Json(name = "success")
    val success: Boolean? = false,
    @Json(name = "message_code")
    val message: SignUpCode
)

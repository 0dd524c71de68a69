/*
 * Four nullable strings that Moshi serializes as one JSON object under their property names.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyTopChannelRequest(
    val phone:String?,
    val provider: String?,
    val password: String?,
    val otp: String?
)

/*
 * Holds the sid, sid_name, type and provider strings of a JSON request body. The type field falls
 * back to the mobile platform value when it is not given.
 */
package com.zenvelio.iptv.data.remote.request

import com.zenvelio.iptv.data.models.Platform
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoRequest(
    @Json(name = "sid") val sid: String,
    @Json(name = "sid_name") val sidName: String,
    @Json(name = "type") val deviceType :String = Platform.MOBILE.value,
    @Json(name = "provider") val provider: String,
)

/*
 * Moshi model for a play-URL reply on top of BaseResponse, where url_type, channel_url and max map
 * to nullable fields.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlayUrlResponse(
    @Json(name = "url_type") val streamType: Int?,
    @Json(name = "channel_url") val streamUrl: String?,
    @Json(name = "max") var delay: Long?=null
): BaseResponse()

/*
 * Carries a stream URL, its integer type and an optional subtitles map, adding these to
 * BaseResponse.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VodPlayUrlResponse(
    @Json(name = "url_type") val type: Int,
    @Json(name = "stream_url") val url: String,
    @Json(name = "subtitles") var subtitlesList: Map<String, String>? = null
): BaseResponse()

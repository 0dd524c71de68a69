/*
 * Open response type that adds a servertime integer, read from the key servertime and defaulting
 * to -1.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResponse: ServerBase() {
    @Json(name = "servertime")
    val servertime = -1
}

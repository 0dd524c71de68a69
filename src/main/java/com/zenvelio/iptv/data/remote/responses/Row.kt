/*
 * Holds one titled, positioned row of adverts; the adapter requires all three keys.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Row(
        @Json(name = "adverts")
    val adverts: List<Advert>,
        @Json(name = "position")
    val position: Int,
        @Json(name = "title")
    val title: String
)

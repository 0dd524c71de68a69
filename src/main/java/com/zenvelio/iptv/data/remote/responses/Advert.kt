/*
 * Advert entry read from JSON; all five fields are non-null, and action_type maps to an
 * AdvertAction.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Advert (
    @Json(name = "id")
    val id: Int,
    @Json(name = "mimage")
    val mimage: String,
    @Json(name = "position")
    val position: Int,
    @Json(name = "url")
    val url: String,
    @Json(name = "action_type")
    val action: AdvertAction
    )

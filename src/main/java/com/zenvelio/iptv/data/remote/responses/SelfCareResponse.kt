/*
 * Holds the self-care portal URL, which falls back to its default when selfcare_portal_url is
 * missing.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelfCareResponse (
    @Json(name = "selfcare_portal_url")
    var selfCareUrl: String = ""
)

/*
 * Moshi model for a password-change reply: success defaults to false when absent, while response
 * and error are nullable.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordChangeResponse(
	@Json(name = "success") val success: Boolean = false,
	@Json(name = "response") val response: String?,
	@Json(name = "error") val error: String?,
)

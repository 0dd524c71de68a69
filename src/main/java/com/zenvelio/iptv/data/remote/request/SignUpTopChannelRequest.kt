/*
 * Holds an optional phone number and provider for a sign-up body.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpTopChannelRequest(
    val phone: String?,
    val provider: String?,
)

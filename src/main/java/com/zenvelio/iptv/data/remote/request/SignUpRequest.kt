/*
 * Holds the MSISDN and platform strings of a sign-up body.
 */
package com.zenvelio.iptv.data.remote.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpRequest(
    val MSISDN: String,
    val platform :String
)

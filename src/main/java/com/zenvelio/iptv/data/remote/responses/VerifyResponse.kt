/*
 * Holds a required username string and a required newuser integer.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyResponse(
    val username: String,
    val newuser: Int
)

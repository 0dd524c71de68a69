/*
 * Bundles a debug flag, a base URL and two endpoint strings into one read-only value.
 */
package com.zenvelio.iptv.data

class PassableConstants(
    val debug: Boolean,
    val baseUrl: String,
    val epgEndpoint: String,
    val regEndpoint: String
)

/*
 * Holds a country's name, code, imsi, selection flag and iso2 code, and each instance also builds
 * its own untyped Moshi adapter.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

data class Country(
    val name: String?,
     var code: String?,

    val imsi: String?,
    val isSelected: Boolean = false,
    val iso2Code: String?,
) {
    val adapter: JsonAdapter<Any> = Moshi.Builder()
        .build()
        .adapter(Any::class.java)
}

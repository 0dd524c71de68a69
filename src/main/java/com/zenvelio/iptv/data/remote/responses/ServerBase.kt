/*
 * An open class with no properties, marked for a Moshi adapter.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ServerBase

/*
 * Describes the JSON body of an authentication reply: optional account details, a session id and
 * its name, and an optional error object. Every property is nullable with a null default, so any
 * key absent from the JSON leaves its property null.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse (
    @Json(name="account")     var account: Account? = null,
    @Json(name="sid_name")    var sidName: String? = null,
    @Json(name="sid")         var sid: String? = null,
    @Json(name="error")       var error: Error? = null
){
    @JsonClass(generateAdapter = true)
    data class Account (
        @Json(name="server_time")    var serverTime: Long? = null,
        @Json(name="login")          var login: String? = null,
        @Json(name="package_name")   var packageName: String? = null,
        @Json(name="package_expire") var packageExpire: Long? = null
    )

    @JsonClass(generateAdapter = true)
    data class Error (
        @Json(name="message_code") var messageCode: Int? = null,
        @Json(name="message")      var message: String? = null
    )
}

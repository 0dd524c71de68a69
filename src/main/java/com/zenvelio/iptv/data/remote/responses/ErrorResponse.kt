/*
 * Models an error body whose nested error holds a message_code, a server time and a message, while
 * Adapter gives Moshi the conversion between the integer message_code and ErrorCode in both
 * directions.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @Json(name = "error")
    val error: Error? = null
) {
    @JsonClass(generateAdapter = true)
    data class Error(
        @Json(name = "message_code")
        val serverErrorCode: ErrorCode? = null,
        @Json(name = "servertime")
        val servertime: Long? = null,
        @Json(name = "message")
        val message: String? = null,
    )

    class Adapter {

        @FromJson
        fun fromJson(value: Int): ErrorCode {
            // An unlisted code such as 5 falls back to UNKNOWN_ERROR (-1), so reading a present
            // integer never yields null.
            return ErrorCode.valueOf(value) ?: ErrorCode.valueOf(-1)!!
        }

        @ToJson
        fun toJson(errorCode: ErrorCode): Int {
            return errorCode.toValue()
        }

    }
}

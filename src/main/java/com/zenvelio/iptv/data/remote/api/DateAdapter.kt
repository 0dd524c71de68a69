/*
 * Moshi adapter that parses and formats the main API's Date fields through one shared
 * SimpleDateFormat.
 */
package com.zenvelio.iptv.data.remote.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Converts dates in the "dd.MM.yyyy HH:mm" format, interpreted in CET
class DateAdapter {
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    init {
        dateFormat.timeZone = TimeZone.getTimeZone("CET")
    }

    @FromJson
    fun fromJson(value: String): Date? {
        // SimpleDateFormat is not thread-safe, so parse and format lock on it; text that cannot be
        // parsed throws ParseException.
        return synchronized(dateFormat) { dateFormat.parse(value) }
    }

    @ToJson
    fun toJson(date: Date): String? {
        return synchronized(dateFormat) { dateFormat.format(date) }
    }
}

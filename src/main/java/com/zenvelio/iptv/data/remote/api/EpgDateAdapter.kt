/*
 * Moshi adapter for EPG responses that hands parsing and formatting of Date fields to the shared
 * DataConst.COMPAT_TIMESTAMP formatter.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.DataConst
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

class EpgDateAdapter {

    @FromJson
    fun fromJson(value: String): Date? {
        return DataConst.COMPAT_TIMESTAMP.parse(value)
    }

    @ToJson
    fun toJson(date: Date): String? {
        return DataConst.COMPAT_TIMESTAMP.format(date)
    }
}

/*
 * Holds shared constants: video resize mode codes, preview playback modes, the database name and
 * two date formats for compact timestamp and date strings.
 */
package com.zenvelio.iptv.data

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DataConst {

    const val VIDEO_FILL = 0
    const val VIDEO_FIT = 1
    /**
     * Chained from VIDEO_FIT, so fixed width, fixed height and zoom are 2, 3 and 4.
     */
    const val VIDEO_FIXED_WIDTH = VIDEO_FIT + 1
    const val VIDEO_FIXED_HEIGHT = VIDEO_FIXED_WIDTH + 1
    const val VIDEO_ZOOM = VIDEO_FIXED_HEIGHT + 1

    /*
    * Streaming Related
    * */
    const val MODE_NO_PLAYBACK = 0
    const val MODE_ONLY_WIFI_PLAYBACK = 1
    const val MODE_ALWAYS_PLAYBACK = 2

    /*
    * Database
    * */
    const val DB_NAME = "app-channels-db"

    /**
     * Each access builds a new formatter, so callers never share one SimpleDateFormat instance.
     */
    val COMPAT_TIMESTAMP: DateFormat get() =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    val COMPAT_DATE: DateFormat get() =
        SimpleDateFormat("yyyyMMdd", Locale.getDefault())


}

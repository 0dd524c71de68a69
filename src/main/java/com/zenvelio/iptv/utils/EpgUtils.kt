/*
 * Turns the current time's position within an EPG programme's start/stop window into a
 * whole-number percentage.
 */
package com.zenvelio.iptv.utils

import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Time
import kotlin.math.roundToInt

fun ChannelEpgProgramme.getCurrentProgress(): Int {
    val timeZone = Time.calendarTimeZone
    var programmeDuration: Long = 0
    var timeLeft: Long = 0
    if (start != null && stop != null) {
        // Programme duration and time elapsed since its start, in seconds
        programmeDuration = (stop!!.time - start!!.time) / 1000
        timeLeft = (timeZone.time.time - start!!.time) / 1000
    }
    if (programmeDuration == 0L) return 0
    // For a 3600-second programme with 900 seconds elapsed this gives 25; the result is not
    // clamped, so it goes below 0 before start and above 100 after stop.
    return (timeLeft * 100.0 / programmeDuration).roundToInt()
}

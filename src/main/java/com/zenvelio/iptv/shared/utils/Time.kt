/*
 * Shared date and time helpers; each getter builds a new Calendar or SimpleDateFormat on every
 * access, so callers never share an instance.
 */
package com.zenvelio.iptv.shared.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object Time {

    /** @return [Calendar] for "CET" time zone.
     */
    val calendarTimeZone: Calendar get() = Calendar.getInstance(TimeZone.getTimeZone("CET"))

    /**
     * Formats in the default time zone, not CET.
     */
    val sdfTime: SimpleDateFormat get() = SimpleDateFormat("HH:mm", Locale.getDefault())

    val sdfDate: SimpleDateFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

}

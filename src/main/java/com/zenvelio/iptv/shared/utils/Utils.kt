/*
 * Small helpers for clock strings and status-bar colours.
 */
package com.zenvelio.iptv.shared.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object Utils {

    fun dateAsHmString(date: Date?): String {
        return when {
            // A null date gives "00:00".
            date != null -> Time.sdfTime.format(date)
            else -> "00:00"
        }
    }

    @ColorInt
    fun makeStatusBarColor(@ColorInt color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Scaling brightness by 0.92 darkens the colour, e.g. value 1.0 becomes 0.92, with hue and
        // saturation kept.
        hsv[2] *= 0.92f
        return Color.HSVToColor(hsv)
    }


    /** @return HH:mm */
    fun timeFromSeconds(seconds: Long): String {
        // Rounds to the nearest minute first: 3599 s gives "01:00"; hours do not wrap, so 90000 s
        // gives "25:00".
        val minutes = (seconds / 60.0).roundToInt()
        val hours = minutes / 60
        val remaining = minutes % 60
        return String.format(Locale.getDefault(), "%02d:%02d", hours, remaining)
    }

}

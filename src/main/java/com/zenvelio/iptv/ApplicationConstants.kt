/*
 * Shared constants: a zero-padded two-field time format, a preference key name and the system UI
 * flags for a fullscreen player.
 */
package com.zenvelio.iptv

import android.view.View

object ApplicationConstants {
    const val TIME_STR_FORMAT = "%02d:%02d"
    const val IS_UP_TO_DATE = "isUpToDate"
    /**
     * Hides the status and navigation bars while laying content out as if they were shown; sticky
     * immersive brings the bars back only briefly on a swipe.
     */
    const val PLAYER_VIEW_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/*
 * Timer task that hides the player controls on the UI thread, but only while they are showing.
 */
package com.zenvelio.iptv.front.vod.tvshows.player

import java.util.TimerTask

class ControlsHideTimerTask(private val activity: TvShowPlayerActivity): TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            if (!activity.hiddenControls) {
                activity.toggleControls()
            }
        }
    }
}

/*
 * Timer task that runs the activity's updateView on the UI thread at each tick.
 */
package com.zenvelio.iptv.front.vod.tvshows.player

import java.util.TimerTask

class ProgressUpdateTask(private val activity: TvShowPlayerActivity): TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            activity.updateView()
        }
    }
}

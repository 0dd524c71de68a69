package com.zenvelio.iptv.front.channels.landscape

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel

/**
 * Joins the player's overlay (swipes, taps, multi-taps) to the screen: a tap toggles the
 * controls here, every other gesture goes on to the action.
 */
class ChannelFullScreenViewDelegate(private var action: ((FullScreenAction) -> Unit)?) : LifecycleObserver {

    private var view: View? = null

    /**
     * Back steps through double taps are allowed within the channel's catch-up window, given in
     * minutes and counted here in seconds.
     */
    fun bind(view: View, channel: Channel?) {
        this.view = view
        view.findViewById<PlayerOverlayControls>(R.id.player_overlay_controls)
            ?.bind(channel?.maxDelay?.times(60)) { fullScreenAction ->
                if (fullScreenAction is ToggleControls) toggleControls(fullScreenAction.toggle)
                action?.invoke(fullScreenAction)
            }
    }

    /**
     * With toggle set, shown controls are hidden and hidden ones shown; without it they are hidden.
     */
    fun toggleControls(toggle: Boolean) {
        val view = view ?: return
        val topControls = view.findViewById<View>(R.id.player_local_top_controls) ?: return
        val show = toggle && !topControls.isVisible
        topControls.isVisible = show
        view.findViewById<PlayerOverlayControls>(R.id.player_overlay_controls)?.apply {
            arrowUp?.isVisible = show
            arrowDown?.isVisible = show
        }
        view.findViewById<View>(R.id.player_data_list)?.isVisible = show
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        view = null
        action = null
    }
}

package com.zenvelio.iptv.uiutils

import androidx.recyclerview.widget.RecyclerView

/**
 * A scroll listener that takes itself off the list once scrolling has come to rest, so it only
 * follows the gesture it was added for.
 */
open class SelfRemovingOnScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeOnScrollListener(this)
        }
    }
}

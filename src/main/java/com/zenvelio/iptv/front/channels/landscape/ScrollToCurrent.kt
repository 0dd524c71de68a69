package com.zenvelio.iptv.front.channels.landscape

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the EPG list in the side list and brings the current programme into view.
 */
class ScrollToCurrent(
    private val recyclerView: RecyclerView,
    private val delegate: PlayerListDelegate
) : Runnable {
    override fun run() =
        delegate.showList(recyclerView, delegate.epgAdapter, delegate.epgAdapter?.currentProgrammeIndex ?: -1)
}

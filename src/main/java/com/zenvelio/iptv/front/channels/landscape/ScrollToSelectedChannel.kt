package com.zenvelio.iptv.front.channels.landscape

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the channel list in the side list and brings the playing channel into view.
 */
class ScrollToSelectedChannel(
    private val recyclerView: RecyclerView,
    private val delegate: PlayerListDelegate
) : Runnable {
    override fun run() =
        delegate.showList(recyclerView, delegate.channelsAdapter, delegate.channelsAdapter?.playingChannelIndex ?: -1)
}

package unnamed

import com.zenvelio.iptv.front.channels.landscape.PlayerListDelegate

/**
 * Marks the channel at position as the one playing in the side list.
 */
class MarkPlayingChannelRunnable(private val delegate: PlayerListDelegate, private val position: Int) : Runnable {
    override fun run() {
        delegate.channelsAdapter?.apply {
            playingChannelIndex = position
            notifyDataSetChanged()
        }
    }
}

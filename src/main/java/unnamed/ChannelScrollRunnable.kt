package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the channel list to the row just picked.
 */
class ChannelScrollRunnable(private val recyclerView: RecyclerView, private val position: Int) : Runnable {
    override fun run() {
        if (position >= 0) recyclerView.smoothScrollToPosition(position)
    }
}

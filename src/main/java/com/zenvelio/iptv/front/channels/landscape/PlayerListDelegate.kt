/*
 * Manages one RecyclerView in the landscape player, holding a channel adapter and a
 * programme-guide adapter for it. bind sets up the list and builds both adapters, wrapping their
 * click callbacks into FullScreenAction values for the owner's callback. Later calls push channel
 * and guide data into the adapters, put the channel adapter back on the list, and post scrolling
 * work to the RecyclerView's message queue rather than scrolling at once. Helpers map a channel to
 * its row and step one row up or down. When registered as a lifecycle observer, ON_DESTROY drops
 * the view, the channel adapter and the callback.
 */
package com.zenvelio.iptv.front.channels.landscape

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.front.channels.adapters.channel.simple.ChannelsSimpleAdapter
import com.zenvelio.iptv.front.channels.adapters.epg.simple.EpgSimpleAdapter
import com.zenvelio.iptv.shared.utils.addDecoration
import unnamed.MarkPlayingChannelRunnable

/**
 * The callback is nullable so ON_DESTROY can clear it; adapter clicks go through action?.invoke
 * and are dropped once it is null.
 */
class PlayerListDelegate(private var action: ((FullScreenAction) -> Unit)?) : LifecycleObserver {
    /**
     * Internal rather than private so module code holding this delegate can reach the adapters;
     * both stay null until bind gets a selected channel.
     */
    internal var channelsAdapter: ChannelsSimpleAdapter? = null
    internal var epgAdapter: EpgSimpleAdapter? = null

    /**
     * Kept from bind so later calls can find the list again; while it is null, each lookup through
     * it does nothing.
     */
    private var view: View? = null

    fun bind(view: View, selectedChannel: Channel?) {
        this.view = view
        // The layout manager and decoration are set whether or not a channel is selected.
        view.findViewById<RecyclerView>(R.id.player_data_list)?.also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.addDecoration()
        }
        // Without a selected channel no adapters are built, so the safe adapter calls below are
        // skipped.
        selectedChannel?.also {
            channelsAdapter = ChannelsSimpleAdapter { channel, position ->
                action?.invoke(ClickOnChannel(channel, position))
            }
            epgAdapter = EpgSimpleAdapter(selectedChannel) { channel, programme ->
                action?.invoke(ClickOnProgramme(programme, channel))
            }
            // The channel adapter is the one attached right after bind.
            view.findViewById<RecyclerView>(R.id.player_data_list)?.adapter = channelsAdapter
        }
    }

    fun updateChannelList(currentChannel: Channel?, channels: List<Channel>) {
        channelsAdapter?.updateChannels(channels, currentChannel)
    }

    /**
     * Without a channel nothing changes; without a programme the guide data is refreshed but no
     * row is marked current.
     */
    fun updateEpgForCurrentChannel(currentChannel: Channel?, currentProgramme: ChannelEpgProgramme?, data: EpgCacheEntry?) {
        if (currentChannel == null) return

        epgAdapter?.updateEpgList(data, currentChannel)

        if (currentProgramme == null) return

        epgAdapter?.setCurrent(currentProgramme)

        // Scrolls only when the channel adapter exists and is empty; a null adapter gives null
        // here, which is not 0.
        if (channelsAdapter?.itemCount == 0) {
            scrollListToCurrent()
        }
    }

    fun setChannelsAdapterAndScrollToSelectedChannel() {
        view?.findViewById<RecyclerView>(R.id.player_data_list)?.also { it.post(ScrollToSelectedChannel(it, this)) }
    }

    fun switchToChannelList(channel: Channel?, position: Int) {
        view?.findViewById<RecyclerView>(R.id.player_data_list)?.adapter = channelsAdapter
        // With -1, the playing row is looked up from the channel, falling back to -1 when there is
        // no adapter; any other position is marked through a posted runnable ahead of the scroll.
        if (position == -1) {
            channelsAdapter?.playingChannelIndex = channelsAdapter?.getPosition(channel) ?: -1
            setChannelsAdapterAndScrollToSelectedChannel()
        } else {
            view?.findViewById<RecyclerView>(R.id.player_data_list)?.post(MarkPlayingChannelRunnable(this, position))
            setChannelsAdapterAndScrollToSelectedChannel()
        }
    }

    fun setEpgListAndShow(programme: ChannelEpgProgramme?) {
        if (programme == null) {
            return
        }
        epgAdapter?.setCurrent(programme)
        scrollListToCurrent()
    }

    /**
     * Up steps back one, floored at 0. Down steps forward one, capped at the last channel. Example:
     * position 0 going up stays 0. Throws if bind created no adapter.
     */
    fun getNextPosition(channel: Channel?, directionUp: Boolean): Int {
        var nextPosition = channelsAdapter!!.getPosition(channel)
        if (directionUp) {
            if (--nextPosition < 0) nextPosition = 0
        } else {
            // Example with 10 rows: row 9 moving down becomes 10, which is set back to 9.
            if (++nextPosition >= channelsAdapter!!.itemCount) nextPosition = channelsAdapter!!.itemCount - 1
        }
        return nextPosition
    }

    fun getNextChannel(position: Int): Channel? =
        channelsAdapter?.getChannelAt(position)

    /**
     * Gives -1 when bind created no channel adapter.
     */
    fun getChannelPosition(channel: Channel?): Int = channelsAdapter?.getPosition(channel) ?: -1

    fun scrollListToCurrent() {
        view?.findViewById<RecyclerView>(R.id.player_data_list)?.also { it.post(ScrollToCurrent(it, this)) }
    }

    /**
     * Puts adapter in the side list and brings the row at index into view; -1 scrolls nowhere.
     */
    internal fun showList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?, index: Int) {
        adapter ?: return
        // Reassigns only on a change, since setting an adapter makes the RecyclerView drop and
        // rebind all its rows.
        if (recyclerView.adapter != adapter) recyclerView.adapter = adapter
        if (index >= 0) recyclerView.scrollToPosition(index)
    }

    // Drops view, adapter and callback references once the owner is destroyed
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun appInPauseState() {
        // The programme adapter is kept; safe calls on the view and channel adapter do nothing
        // after this.
        view = null
        channelsAdapter = null
        action = null
    }
}

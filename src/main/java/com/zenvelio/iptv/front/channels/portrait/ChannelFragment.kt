/*
 * Shows a portrait list of channels, each with its current EPG programme, and passes channel taps
 * on to the hosting activity. EPG results from the view model go into a map keyed by channel. The
 * adapter holds the same map, and the row on screen for that channel is refreshed in place. A
 * child SwitchTvGroupFragment reports group changes; these swap the adapter's channels and request
 * EPG for the new list. The selected channel lives in `channel`, is restored from saved state
 * before arguments, and decides where the list scrolls after each full data change.
 */
package com.zenvelio.iptv.front.channels.portrait

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.viewmodels.channel.ChannelsEpgViewModel
import com.zenvelio.iptv.front.base.BaseFragment
import com.zenvelio.iptv.front.channels.adapters.channel.full.ChannelDetailsAdapter
import com.zenvelio.iptv.front.channels.adapters.channel.full.ChannelFullViewHolder
import com.zenvelio.iptv.front.channels.switchfragments.SwitchTvGroupFragment
import com.zenvelio.iptv.shared.utils.addDecoration
import kotlinx.android.synthetic.main.fragment_channel_port_mode.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChannelScrollRunnable

class ChannelFragment :
    BaseFragment(R.layout.fragment_channel_port_mode), SwitchTvGroupFragment.OnGroupChangedListener {

    private val viewModel by viewModel<ChannelsEpgViewModel>()
    private var layoutManager: LinearLayoutManager? = null
    private var channelAdapter: ChannelDetailsAdapter? = null
    private var switchGroupFragment: SwitchTvGroupFragment? = null
    /**
     * The adapter gets this same map object, so entries added by the EPG observer are seen when
     * rows bind later. The map type allows a null programme for a channel.
     */
    private var currentProgrammeList: MutableMap<Channel, ChannelEpgProgramme?> = mutableMapOf()

    /**
     * Last selected channel. It is read by the data observer to find the scroll target and saved
     * in onSaveInstanceState.
     */
    private var channel: Channel? = null
    private var callback: ChannelFragmentCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that does not implement ChannelFragmentCallback throws, so every
        // callback call after attach has a receiver until onDestroy clears it.
        if (context !is ChannelFragmentCallback) {
            throw RuntimeException("$context must implement EpgFragmentCallback!")
        } else {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over arguments, so a channel picked after creation survives recreation
        // instead of going back to the one given to newInstance.
        channel = if (savedInstanceState != null && savedInstanceState.containsKey("currentChannel")) {
            savedInstanceState.getParcelable("currentChannel")
        } else {
            arguments?.getParcelable("currentChannel")
        }

        // Registered in onCreate with the fragment as owner, so results can arrive while no view
        // exists; that is why the list is reached through ?.
        viewModel.currentEpgProgramme.observe(this) {
            when (it) {
                is DataResource.Success -> {
                    val result = it.body
                    // The map is filled first so rows bound later pick up the programme. Only a
                    // row now on screen is updated directly, because
                    // findViewHolderForAdapterPosition returns null for positions not laid out.
                    currentProgrammeList[result.second] = result.first

                    channelAdapter?.let { adapter ->
                        val genericHolder = channel_port_epg_list
                            ?.findViewHolderForAdapterPosition(adapter.getPosition(result.second))
                        (genericHolder as? ChannelFullViewHolder)?.setEpgForChannel(result.first)
                    }
                }
                is DataResource.Loading -> {
                }
                is DataResource.Error -> {

                }
                is DataResource.UnknownError -> {

                }
            }
        }
    }

    override fun onDestroy() {
        callback = null
        switchGroupFragment = null
        super.onDestroy()
    }

    override fun onGroupChanged(channelGroup: ChannelGroup) {
        // Groups are matched by name. The matching group's channels replace the list, and EPG is
        // requested for them; the playing mark is set again from that list.
        channelAdapter?.playingChannelIndex = -1
        // Every group with a matching name is applied in turn, so with duplicate names the last
        // match decides the list.
        cachedData.tvGroups.forEach { tvGroup ->
            if (tvGroup.name == channelGroup.name) {
                channelAdapter?.updateChannels(tvGroup.channels, channel)
                viewModel.getEpgFor(tvGroup.channels)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Same key that onCreate reads back.
        outState.putParcelable("currentChannel", channel)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(requireContext())

        // Registering as listener is what routes group changes into onGroupChanged.
        switchGroupFragment =
            childFragmentManager.findFragmentById(R.id.channel_port_switch_group_fragment) as? SwitchTvGroupFragment
        switchGroupFragment?.setListener(this)

        // First lambda: a second tap on a row plays it fullscreen, a first tap only changes
        // channel. Both then mark the position, post a scroll and record the channel. Second
        // lambda forwards to updateChannel.
        channelAdapter = ChannelDetailsAdapter(currentProgrammeList, { channel, position, isSecondClick ->
            if (isSecondClick) {
                callback?.playChannelFullscreen(channel)
            } else {
                callback?.onChannelChanged(channel)
            }

            channelAdapter?.updatePosition(position)

            channel_port_epg_list?.apply {
                post(ChannelScrollRunnable(this, position))
            }
            // Set last, so the next onChanged scroll uses the newly picked channel.
            this.channel = channel
        }, { channel, position ->
            callback?.updateChannel(channel, position)
        })

        channel_port_epg_list?.apply {
            addDecoration()
            layoutManager = this@ChannelFragment.layoutManager
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        // onChanged fires only for a full data set change, not for item-range notifications.
        channelAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()

                // Keep the current channel visible after the list changes
                val position = channelAdapter?.getPosition(channel) ?: 0
                channel_port_epg_list?.apply {
                    // Posted so the jump runs after the list has laid out the new data.
                    post { scrollToPosition(position) }
                }
            }
        })
    }

    /**
     * Replaces the channels with the given channel as reference, but leaves this.channel
     * unchanged.
     */
    fun updateFavorite(channels: List<Channel>, channel: Channel?) {
        channelAdapter?.updateChannels(channels, channel)
    }

    fun updateList(channelGroup: ChannelGroup) {
        // Unlike updateFavorite, no current channel is passed.
        channelAdapter?.update(channelGroup.channels)
    }

    /**
     * Same marking as a tap, but scrolls smoothly and fires no callback.
     */
    fun updateListFor(channel: Channel?) {
        val position = channelAdapter?.getPosition(channel) ?: 0

        channelAdapter?.updatePosition(position)

        channel_port_epg_list?.apply {
            post { smoothScrollToPosition(position) }
        }
        this.channel = channel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Uses the "currentChannel" key that onCreate reads when there is no saved state.
         */
        fun newInstance(channel: Channel?): ChannelFragment {
            return ChannelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("currentChannel", channel)
                }
            }
        }
    }

    interface ChannelFragmentCallback {
        fun onChannelChanged(channel: Channel?)
        fun playChannelFullscreen(channel: Channel?)
        fun updateChannel(channel: Channel?, position: Int)
    }

}

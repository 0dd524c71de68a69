/*
 * Shows the EPG programme list for one channel in portrait mode, filtered by date. The channel
 * comes from arguments, and onResume asks the view model for its EPG. Each success builds a new
 * adapter, stores the cache entry and channel from the result, and wires the date switch. The
 * switch's listener leads back to onEpgDateChanged, which refills the adapter for the chosen date.
 * After each full data change the list scrolls smoothly to the adapter's current programme. The
 * host must implement EpgFragmentCallback; the adapter receives it for row actions.
 */
package com.zenvelio.iptv.front.channels.portrait

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.viewmodels.channel.ChannelEpgViewModel
import com.zenvelio.iptv.front.base.BaseFragment
import com.zenvelio.iptv.front.channels.adapters.epg.full.EpgDetailsAdapter
import com.zenvelio.iptv.shared.utils.addDecoration
import kotlinx.android.synthetic.main.fragment_channel_port_epg_mode.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import unnamed.EpgDateChangeListener
import java.util.Date

class EpgFragment : BaseFragment(R.layout.fragment_channel_port_epg_mode) {

    private val viewModel by viewModel<ChannelEpgViewModel>()
    private var layoutManager: LinearLayoutManager? = null
    private var callback: EpgFragmentCallback? = null
    private var epgAdapter: EpgDetailsAdapter? = null
    private var channel: Channel? = null
    /**
     * Set from the latest successful result and used by both the date switch and onEpgDateChanged.
     */
    private var cacheEntry: EpgCacheEntry? = null

    /**
     * Does nothing when the date is null or no channel is set.
     */
    fun onEpgDateChanged(date: Date?) {
        if (channel != null && date != null) {
            epgAdapter?.updateEpgList(channel!!, cacheEntry, date)
        }
    }

    private fun setupAdapter() {
        // A new adapter is built on each success, so the data observer below is registered on the
        // new instance each time.
        epgAdapter = EpgDetailsAdapter(callback)

        channel_port_epg_list?.apply {
            addDecoration()
            layoutManager = this@EpgFragment.layoutManager
            adapter = epgAdapter
        }

        epgAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()

                channel_port_epg_list?.apply {
                    post {
                        // -1 means there is no current programme, so no scroll happens.
                        if (epgAdapter?.currentProgrammeIndex == -1) {
                            return@post
                        }

                        smoothScrollToPosition(epgAdapter?.currentProgrammeIndex!!)
                    }
                }

                Timber.e("changed")
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is EpgFragmentCallback) {
            throw RuntimeException("$context must implement EpgFragmentCallback!")
        } else {
            callback = context
        }
    }

    override fun onDestroy() {
        callback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the list and date switch are rebuilt each time the fragment
        // returns to the foreground.
        viewModel.getEpgFor(channel, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle, so results are not delivered while the view is
        // destroyed.
        viewModel.epgProgramme.observe(viewLifecycleOwner) {
            when (it) {
                is DataResource.Success -> {

                    setupAdapter()

                    it.body.let { result ->
                        cacheEntry = result.first.epgCacheEntry
                        // The channel from the result replaces the one read from arguments.
                        channel = result.second
                    }

                    epg_date_switch?.apply {
                        this.setListener(EpgDateChangeListener(this@EpgFragment))
                        this.refresh(channel, cacheEntry!!)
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

        // Read with the same key newInstance writes.
        channel = arguments?.getParcelable(ARG_CHANNEL)

        layoutManager = LinearLayoutManager(requireContext())
        // Without a channel nothing can be requested, so the host activity is closed.
        if (channel == null) {
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARG_CHANNEL = "channel"

        fun newInstance(channel: Channel?): EpgFragment {
            return EpgFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CHANNEL, channel)
                }
            }
        }
    }

    interface EpgFragmentCallback {
        fun openEpgDetails(channel: Channel, programme: ChannelEpgProgramme, position: Int)
        fun playEpgFullscreen(channel: Channel, programme: ChannelEpgProgramme)
    }

}

/*
 * Keeps a position in cachedData.tvGroups and moves it one step back or forward with wrap-around,
 * reporting each group it lands on to the OnGroupChangedListener. The first resume takes the
 * position from the group in the activity's intent. Each move goes through the adult-PIN dialog
 * before anything is reported.
 */
package com.zenvelio.iptv.front.channels.switchfragments

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.BaseFragment
import com.zenvelio.iptv.utils.getChannelGroupName

/**
 * Steps through the TV groups in the cache, cyclically, starting from the group the screen was
 * opened with. A protected group is shown only after the adult PIN is given.
 */
class SwitchTvGroupFragment : BaseFragment(R.layout.fragment_switch_tv_group) {
    private var listener: OnGroupChangedListener? = null
    /**
     * Stays -1 until onResume picks a group; any value outside the list makes onResume pick again,
     * e.g. after the group list has shrunk.
     */
    private var index = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.prevGroupButton).setOnClickListener { shift(-1) }
        view.findViewById<ImageButton>(R.id.nextGroupButton).setOnClickListener { shift(1) }
    }

    override fun onResume() {
        super.onResume()
        // A valid index is kept across resumes, so coming back does not jump to the intent's
        // group; showGroup still reports the group again.
        if (index !in cachedData.tvGroups.indices) {
            val opened = requireActivity().intent.getParcelableExtra<ChannelGroup>("group")
            // No match, or no group in the intent, gives -1, which coerceAtLeast turns into the
            // first group.
            index = cachedData.tvGroups.indexOfFirst { it.id == opened?.id }.coerceAtLeast(0)
        }
        showGroup()
    }

    fun setListener(listener: OnGroupChangedListener) {
        this.listener = listener
    }

    private fun shift(step: Int) {
        val groups = cachedData.tvGroups
        if (groups.isEmpty()) return
        val previous = index
        // floorMod keeps the result in 0 until size-1 in both directions, e.g. a step back from 0
        // with 5 groups gives 4, where plain % would give -1.
        index = Math.floorMod(index + step, groups.size)
        // The index moves before the dialog; if the callback says the PIN did not pass or gives no
        // group, the old index is restored and nothing is reported.
        val asked = DialogManager.showAdultPasswordDialog(
            requireActivity() as AppCompatActivity, false, groups[index]
        ) { group, passed ->
            if (passed && group != null) showGroup() else index = previous
        }
        // A false return means no PIN was asked for, so the group is shown at once.
        if (!asked) showGroup()
    }

    private fun showGroup() {
        // Does nothing when the list is empty or the index is out of range.
        val group = cachedData.tvGroups.getOrNull(index) ?: return
        view?.findViewById<TextView>(R.id.tvGroupName)?.text = requireContext().getChannelGroupName(group.name)
        listener?.onGroupChanged(group)
    }

    interface OnGroupChangedListener {
        fun onGroupChanged(channelGroup: ChannelGroup)
    }
}

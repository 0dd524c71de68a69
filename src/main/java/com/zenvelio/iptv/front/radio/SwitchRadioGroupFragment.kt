/*
 * Shows the name of the current radio group between previous and next buttons and lets the user
 * step through the groups. onViewCreated wires both buttons to GroupClickListener and loads the
 * group list from the host activity into the shared companion GroupState. A click moves the index
 * with shiftIndex and then calls updateGroupLabel, which writes the upper-cased name and reports
 * the group to the listener. The state is one object for the whole process, so the chosen group
 * survives fragment recreation.
 */
package com.zenvelio.iptv.front.radio

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.front.base.BaseFragment
import java.util.Locale

class SwitchRadioGroupFragment : BaseFragment(R.layout.fragment_switch_radio_group) {
    /**
     * Stays null until setListener is called; until then a group change only updates the label and
     * is reported to no one.
     */
    private var listener: OnGroupChangedListener? = null

    /**
     * The TextView is looked up through the activity, not the fragment view, so radioGroupName
     * must be in the activity's hierarchy; a group with a null name sets the text to null, which
     * shows as empty.
     */
    fun updateGroupLabel() {
        if (state.groups.isEmpty()) {
            return
        }
        // The shared index can outlive a longer list; past the end it starts again at 0.
        if (state.index >= state.groups.size) state.index = 0
        requireActivity().findViewById<TextView>(R.id.radioGroupName).text =
                state.groups.get(state.index).name?.uppercase(Locale.getDefault())
        // The listener fires on every refresh, including onResume, so it can receive the same
        // group more than once.
        listener?.onGroupChanged(state.groups.get(state.index))
    }

    /**
     * Re-applies the shared index on return, since another instance may have changed it while this
     * one was paused.
     */
    override fun onResume() {
        super.onResume()
        updateGroupLabel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Direction -1 steps back and 1 steps forward; passing this lets the listener call
        // updateGroupLabel afterwards.
        view.findViewById<ImageButton>(R.id.prevGroupButton).setOnClickListener(
                SwitchRadioGroupFragment.GroupClickListener(
                        -1,
                        this
                )
        )
        view.findViewById<ImageButton>(R.id.nextGroupButton).setOnClickListener(
                SwitchRadioGroupFragment.GroupClickListener(
                        1,
                        this
                )
        )
        // Needs a RadioListActivity host or the cast throws. The index is kept when the list is
        // replaced; updateGroupLabel resets it to 0 if it falls past the new end.
        state.groups = (requireActivity() as RadioListActivity).groups
    }

    fun setListener(listener: OnGroupChangedListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the selected index and the list it points into; a single instance lives in the
     * companion object.
     */
    class GroupState {
        var index: Int = 0
        var groups: List<RadioGroup> = ArrayList()

        // moves the index cyclically; returns false only when there are no groups
        fun shiftIndex(value: Int): Boolean {
            if (groups.isEmpty()) {
                return false
            }
            // Worked example with 3 groups: index 0 shifted by -1 gives -1, plus 3 gives 2, and 2
            // % 3 stays 2; index 2 shifted by +1 gives 3 % 3 = 0.
            var selected = index + value
            while (selected < 0) selected += groups.size
            selected %= groups.size
            index = selected
            return true
        }
    }


    interface OnGroupChangedListener {
        fun onGroupChanged(group: RadioGroup?)
    }

    companion object {
        val state: GroupState =
                GroupState()
    }

    /**
     * The owner is typed Any and is cast on each click, so it has to be a
     * SwitchRadioGroupFragment.
     */
    internal class GroupClickListener(private val direction: Int, private val owner: Any) :
            View.OnClickListener {
        override fun onClick(v: View) {
            when (direction) {
                -1 -> if (!state.groups.isEmpty()) {
                    // The label is refreshed only when the shift actually moved the index.
                    if (state.shiftIndex(-1)) {
                        (owner as SwitchRadioGroupFragment).updateGroupLabel()
                    }
                }
                1 -> if (!state.groups.isEmpty()) {
                    if (state.shiftIndex(1)) {
                        (owner as SwitchRadioGroupFragment).updateGroupLabel()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}

/*
 * Runnable that puts a new EPG controls fragment into the full-screen control container of the
 * player activity and registers the activity as its listener.
 */
package unnamed

import com.zenvelio.iptv.front.channels.ChannelPlayerActivity
import com.zenvelio.iptv.front.channels.landscape.ChannelControlsEpgFragment
import com.zenvelio.iptv.topcnannel.R

class ChannelControlsAttacher(private val activity: ChannelPlayerActivity) : Runnable {
	override fun run() {
		// This is stored on the activity first, so the non-null assertion in the transaction below
		// holds.
		activity.controlsFragment = ChannelControlsEpgFragment.newInstance()
		activity.supportFragmentManager
			.beginTransaction()
			.replace(R.id.full_screen_player_control_fragment_container, activity.controlsFragment!!)
			.commitAllowingStateLoss()
		activity.controlsFragment?.attachListener(activity)
	}
}

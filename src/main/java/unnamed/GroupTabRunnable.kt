package unnamed

import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.front.main.MainActivity

/**
 * Shows the group of the tab just selected.
 */
class GroupTabRunnable(private val activity: MainActivity, private val group: ChannelGroup?) : Runnable {
    override fun run() {
        activity.changeGroup(group)
    }
}

package unnamed

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.front.main.MainActivity

/**
 * A listing row tap: false opens the channel's details, true the full-screen player.
 */
class ChannelSelectListener(private val activity: MainActivity) : (Channel, Boolean) -> Unit {
    override fun invoke(channel: Channel, toFullScreen: Boolean) {
        activity.openChannel(channel, toFullScreen)
    }
}

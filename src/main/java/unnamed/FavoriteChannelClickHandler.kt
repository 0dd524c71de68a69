/*
 * Click handler that passes the channel, the activity's current channelGroup and a fixed false
 * flag to updateFavorite; the position is unused.
 */
package unnamed

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.front.main.MainActivity

class FavoriteChannelClickHandler(
    private val activity: MainActivity
): (Channel, Int) -> Unit {

    override fun invoke(channel: Channel, position: Int) {
        activity.channelUpdateViewModel.updateFavorite(
            channel, activity.channelGroup, false
        )
    }
}

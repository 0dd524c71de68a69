/*
 * Callback that restarts playback of the captured, possibly null, channel on the details activity.
 */
package unnamed

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.front.channels.ChannelDetailsActivity

class CastingConnectionCallback(
    private val activity: ChannelDetailsActivity,
    private val channel: Channel?
) : Function1<Boolean, Unit> {
    /**
     * The connected argument is unused; the casting state is read from the activity when the
     * callback runs.
     */
    override operator fun invoke(connected: Boolean) { activity.startPlayback(activity.castingAndConnected, channel) }
}

package unnamed

import com.zenvelio.iptv.front.main.MainActivity

/**
 * The preview in view asks for its channel's play URL; a null id asks for nothing.
 */
class PreviewStreamUrlRequester(private val activity: MainActivity) : (Int?) -> Unit {
    override fun invoke(channelId: Int?) {
        activity.getStreamUrl(channelId)
    }
}

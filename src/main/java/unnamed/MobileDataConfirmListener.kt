package unnamed

import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.vod.VodHomeActivity

/**
 * Play confirmed on mobile data: plays the item through [VodHomeActivity.playVodItem].
 */
class MobileDataConfirmListener(
    private val activity: VodHomeActivity,
    private val item: VodItem
) : (Boolean) -> Unit {
    override fun invoke(fullscreen: Boolean) {
        activity.playVodItem(item)
    }
}

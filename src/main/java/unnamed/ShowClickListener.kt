package unnamed

import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.vod.VodHomeActivity

/**
 * A show row on the VOD home: opens its details through [VodHomeActivity.onVodItemSelected].
 */
class ShowClickListener(private val activity: VodHomeActivity) : (VodItem) -> Unit {
    override fun invoke(item: VodItem) {
        activity.onVodItemSelected(item)
    }
}

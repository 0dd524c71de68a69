package unnamed

import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.vod.VodHomeActivity

/**
 * Function reference lambda that routes a selected VodItem back to [VodHomeActivity.onVodItemSelected].
 */
class AdultMovieClickListener(private val activity: VodHomeActivity) : Function1<VodItem, Unit> {
    /**
     * This keeps a strong reference to the activity for as long as the function is held.
     */
    override fun invoke(item: VodItem) {
        activity.onVodItemSelected(item)
    }
}

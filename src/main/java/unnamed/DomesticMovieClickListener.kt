/*
 * Function object that passes each VOD item it receives to the home activity's selection handler.
 */
package unnamed

import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.vod.VodHomeActivity

class DomesticMovieClickListener(activity: VodHomeActivity) : (VodItem) -> Unit {
        private val activity: VodHomeActivity = activity

        override fun invoke(item: VodItem) { activity.onVodItemSelected(item) }
    }

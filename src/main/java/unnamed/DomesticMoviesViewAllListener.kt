package unnamed

import android.view.View
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.front.vod.VodHomeActivity
import com.zenvelio.iptv.front.vod.adapters.VodCompactListAdapter

/**
 * View-all of a movie section on the VOD home (domestic, and adult through its alias): opens the group's list through
 * [VodHomeActivity.handleViewAllClick].
 */
class DomesticMoviesViewAllListener(
    private val activity: VodHomeActivity,
    private val group: VodGroup,
    private val adapter: VodCompactListAdapter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.handleViewAllClick(group)
    }
}

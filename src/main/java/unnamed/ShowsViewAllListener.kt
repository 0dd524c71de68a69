package unnamed

import android.view.View
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.front.vod.VodHomeActivity
import com.zenvelio.iptv.front.vod.adapters.VodCompactListAdapter

/**
 * View-all of the shows section on the VOD home: opens the group's list through
 * [VodHomeActivity.handleViewAllClick].
 */
class ShowsViewAllListener(
    private val group: VodGroup,
    private val adapter: VodCompactListAdapter,
    private val activity: VodHomeActivity,
    private val moviesAndShows: MoviesAndShows,
    private val height: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.handleViewAllClick(group)
    }
}

/*
 * Episode callback for a season fragment that forwards the episode and its index to the hosting
 * ShowDetailsActivity, and does nothing under any other activity.
 */
package unnamed

import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.front.newvod.shows.ShowDetailsActivity
import com.zenvelio.iptv.front.vod.tvshows.details.season.TvSeasonFragment

class EpisodePlayCallback(private val fragment: TvSeasonFragment):
    (TvShowEpisode, Int) -> Unit {
    override fun invoke(episode: TvShowEpisode, index: Int) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        if (fragment.requireActivity() is ShowDetailsActivity) {
            (fragment.requireActivity() as? ShowDetailsActivity)?.onEpisodePlay(
                episode, index
            )
        }
    }
}

package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.front.newvod.shows.ShowDetailsActivity

/**
 * Titles each season tab of the show details with its season number, in the order the pager
 * holds the seasons.
 */
class SeasonTabConfigurator(
    private val activity: ShowDetailsActivity,
    private val show: TvShow
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.getString(R.string.season_text, show.tvShowSeasons[position].seasonNumber)
    }
}

/*
 * Checks the new VOD home, the movie details and the show details against catalogue data from
 * server. open gives each screen its launch intent as the app builds it: a bare host activity
 * calls Navigation, and the intent that host starts is then launched for real, so no menu is
 * needed. Tests wait on lists and texts because the catalogue loads in the background. The show
 * details read what the home stored, so that test opens the home first.
 */
package com.zenvelio.iptv.front.vod

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.newvod.NewVodHomeActivity
import com.zenvelio.iptv.front.newvod.movies.MovieDetailsActivity
import com.zenvelio.iptv.front.newvod.shows.ShowDetailsActivity
import com.zenvelio.iptv.navigation.Navigation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The new VOD home with its tabs, and the movie and show details it opens. */
class NewVodTest : AppTest() {

    /** The intent Navigation builds for a screen that the menus of this build do not show. */
    private fun <T : Activity> open(navigate: (Activity) -> Unit): T {
        // The host is a plain Activity with no content, there only for Navigation to start from.
        // The !! fails if Navigation started nothing.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(host)
        return start(next(host)!!)
    }

    /**
     * This can be null before the home's layout holds the groups list, which the waits below allow
     * for.
     */
    private fun Activity.groups() = findViewById<RecyclerView>(R.id.movie_groups_list)

    @Test
    fun newVodHomeShowsMoviesAndShowsAndAFeaturedItemOpensItsDetails() {
        logIn()
        val home = open<NewVodHomeActivity> { Navigation.navigateToNewVodHomeActivity(it) }
        // Featured pager first, then one row per movie group
        waitFor { (home.groups()?.adapter?.itemCount ?: 0) > 1 && home.findViewById<View>(R.id.vod_info) != null }
        // The featured name is filled after the rows, so this second wait keeps the check from
        // reading an empty text.
        waitFor { home.findViewById<MaterialTextView>(R.id.vod_featured_name).text.isNotEmpty() }
        // The featured movies are those the server puts on the VOD home, by position
        assertEquals("Kufiri i Fundit", home.findViewById<MaterialTextView>(R.id.vod_featured_name).text)

        // The info button opens the details of the featured movie, passed in full as the "movie"
        // extra; 5001 is that movie's id.
        home.findViewById<View>(R.id.vod_info).performClick()
        val details = next(home)!!
        assertEquals(MovieDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(5001, details.getParcelableExtra<VodItem>("movie")!!.itemId)

        // Tab 1 switches the featured pager to shows, and the first featured show's title replaces
        // the movie's.
        home.findViewById<TabLayout>(R.id.vod_tab_layout).run { selectTab(getTabAt(1)) }
        waitFor { home.findViewById<MaterialTextView>(R.id.vod_featured_name)?.text == "Qyteti i Heshtur" }
    }

    @Test
    fun movieDetailsShowTheMovieAndPlayItsTrailer() {
        logIn()
        // Only the fields the details screen shows are set. The trailer address is built on the
        // server's base URL, so the player asks that server.
        val movie = VodItem(itemId = 5003, title = "Operacioni Shqiponja", director = "Gent Kola",
            description = "An undercover agent must stop a heist in Durrës port.", length = 124,
            trailerUrl = server.baseUrl() + "streams/trailer/5003/index.m3u8")
        val details = open<MovieDetailsActivity> { Navigation.navigateToMovieDetailsActivity(it, movie) }
        assertEquals("Operacioni Shqiponja", details.findViewById<MaterialTextView>(R.id.vod_title).text)
        assertEquals("Gent Kola", details.findViewById<MaterialTextView>(R.id.vod_director_text).text)
        // The length of 124 appears as minutes in this text.
        assertEquals("Duration: 124 min", details.findViewById<MaterialTextView>(R.id.vod_duration_text).text)

        // The muted trailer starts three seconds after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The player is set on the view by now, and its current item is the item's trailer.
        val player = details.findViewById<PlayerView>(R.id.vod_preview_player_view).player!!
        assertEquals(movie.trailerUrl, player.currentMediaItem!!.playbackProperties!!.uri.toString())
    }

    @Test
    fun showDetailsShowTheSeasonsAsTabsWithTheirEpisodes() {
        logIn()
        // The catalogue the details read is the one the VOD home stored
        val home = open<NewVodHomeActivity> { Navigation.navigateToNewVodHomeActivity(it) }
        waitFor { (home.groups()?.adapter?.itemCount ?: 0) > 1 }

        // Only the id 7001 is passed; the title and seasons come from the catalogue the home
        // stored.
        val details = open<ShowDetailsActivity> { Navigation.navigateShowDetailsActivity(it, VodItem(itemId = 7001)) }
        val tabs = details.findViewById<TabLayout>(R.id.vod_seasons_tabs)
        // Two seasons give two tabs, each labelled with its number.
        waitFor { tabs.tabCount == 2 }
        assertEquals("Season 1", tabs.getTabAt(0)!!.text)
        assertEquals("Season 2", tabs.getTabAt(1)!!.text)
        assertEquals("Qyteti i Heshtur", details.findViewById<MaterialTextView>(R.id.vod_title).text)

        // The first season's page lists its two episodes
        val pager = details.findViewById<ViewPager2>(R.id.vod_seasons_viewpager)
        // The season pages are fragments of this activity. The wait ends when any of them lists
        // two episodes, and the pager still shows the first season.
        waitFor {
            details.supportFragmentManager.fragments.any {
                (it.view?.findViewById<RecyclerView>(R.id.series_episodes_list)?.adapter?.itemCount ?: 0) == 2
            }
        }
        assertEquals(0, pager.currentItem)
    }
}

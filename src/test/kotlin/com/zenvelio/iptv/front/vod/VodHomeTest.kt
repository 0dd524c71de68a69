/*
 * Robolectric tests that drive the VOD home screen, the list screen its view-all buttons open, and
 * the VOD search screen against the catalogue the app loads after logIn. Screens are opened the
 * way the app opens them: a Navigation helper is called on a host activity, and the activity is
 * then started from the intent that next returns for that host. Assertions read the item counts of
 * RecyclerView adapters inside waitFor, because sections and lists fill in only after loading.
 * Favourites and watch progress are written through VodRepository, and the screen is opened again
 * or afterwards so that it shows them.
 */
package com.zenvelio.iptv.front.vod

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.front.newvod.search.VodSearchActivity
import com.zenvelio.iptv.front.vod.views.MovieCompactListView
import com.zenvelio.iptv.navigation.Navigation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

/** The VOD home's sections, the lists its view-all buttons open, VOD search. */
class VodHomeTest : AppTest() {

    /**
     * Opens the home from a bare AppCompatActivity host and returns once the domestic-movies
     * section is visible, which the tests use as the sign that the catalogue has loaded; other
     * sections get their own waits.
     */
    private fun openHome(): VodHomeActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.navigateToVodHomeActivity(host)
        val home = start<VodHomeActivity>(next(host)!!)
        waitFor { home.section(R.id.vod_domestic_movies).visibility == View.VISIBLE }
        return home
    }

    private fun VodHomeActivity.section(id: Int) = findViewById<LinearLayout>(id)

    /**
     * Counts the rows of the RecyclerView inside a MovieCompactListView; the adapter must already
     * be set, because a missing one throws instead of reading as zero.
     */
    private fun View.items(listId: Int) =
        findViewById<MovieCompactListView>(listId).findViewById<RecyclerView>(R.id.movie_compact_list_items).adapter!!.itemCount

    private fun VodListActivity.shown() = findViewById<RecyclerView>(R.id.vod_list).adapter!!.itemCount

    @Test
    fun homeShowsGroupsShowsFavouritesAndWatchedAndViewAllOpensTheGroup() {
        logIn()
        // The first open lets the home load and store the catalogue before the repository is
        // written; the second openHome call below then shows the favourite and the watched movie.
        openHome()
        // Marked and watched through the app's repository, on the catalogue the home stored
        runBlocking {
            get<VodRepository>().updateFavorite(true, 5002, VodContentType.MOVIES)
            // A watched length recorded for movie 5031 is what puts the single item into the
            // continue-watching list asserted below.
            get<VodRepository>().updateLength(600_000L, 5031, VodContentType.MOVIES)
        }
        val home = openHome()
        waitFor { home.section(R.id.vod_favorites).visibility == View.VISIBLE }
        waitFor { home.section(R.id.vod_continue_watching).visibility == View.VISIBLE }
        assertEquals(1, home.section(R.id.vod_favorites).items(R.id.vod_favorites_list))
        // Continue watching is a plain RecyclerView rather than a MovieCompactListView, so its
        // adapter is read directly.
        assertEquals(1, home.findViewById<RecyclerView>(R.id.vod_continue_watching_list).adapter!!.itemCount)
        assertEquals(2, home.section(R.id.vod_domestic_movies).items(R.id.vod_domestic_movie_list))
        assertEquals(View.VISIBLE, home.section(R.id.vod_domestic_shows).visibility)
        // Adult content is not switched on in this test, so the adult section is expected to stay
        // hidden.
        assertEquals(View.GONE, home.section(R.id.vod_adult_movies).visibility)

        home.section(R.id.vod_domestic_movies).findViewById<MaterialButton>(R.id.movie_compact_list_view_all).performClick()
        val list = start<VodListActivity>(next(home)!!)
        // The list opened for the domestic group shows the same 2 movies as the home section.
        waitFor { list.shown() == 2 }
    }

    @Test
    fun adultMoviesShowAndOpenOnlyWithAdultContentAllowed() {
        logIn()
        prefs.adultAllowed = true
        val home = openHome()
        waitFor { home.section(R.id.vod_adult_movies).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vod_adult_movie_list).visibility)
        assertEquals(2, home.section(R.id.vod_adult_movies).items(R.id.vod_adult_movie_list))

        // The group is protected: its view-all opens the list only while adult content is allowed
        val viewAll = home.section(R.id.vod_adult_movies).findViewById<MaterialButton>(R.id.movie_compact_list_view_all)
        // The button was found while adult content was allowed, so this click checks the setting
        // at click time: no activity start may follow.
        prefs.adultAllowed = false
        viewAll.performClick()
        assertNull(next(home))
        prefs.adultAllowed = true
        viewAll.performClick()
        assertEquals(VodListActivity::class.java.name, next(home)!!.component!!.className)
    }

    @Test
    fun listShowsFavouritesAndTheRecentListAndSearchNarrowsThem() {
        logIn()
        val home = openHome()
        runBlocking { get<VodRepository>().updateFavorite(true, 5011, VodContentType.MOVIES) }
        // Movie 5011 is marked after the home has loaded, so the favourites list must read the
        // favourite when it opens.
        Navigation.navigateToVodListActivity(home, VodListActivity.ListType.FAVORITES)
        val favourites = start<VodListActivity>(next(home)!!)
        waitFor { favourites.shown() == 1 }

        Navigation.navigateToVodListActivity(home, VodListActivity.ListType.RECENT)
        val recent = start<VodListActivity>(next(home)!!)
        // The six newest movies outside the adult group, from the server's recent list
        waitFor { recent.shown() == 6 }
        val search = recent.findViewById<Toolbar>(R.id.main_activity_toolbar).menu.findItem(R.id.menuItemSearch).actionView as SearchView
        // setQuery with submit false filters on text change, without a submit; this title narrows
        // the six recent movies to one.
        search.setQuery("operacioni", false)
        waitFor { recent.shown() == 1 }
        search.setQuery("no such title", false)
        waitFor { recent.shown() == 0 }
        // Clearing the query brings back the full recent list of six.
        search.setQuery("", false)
        waitFor { recent.shown() == 6 }
    }

    @Test
    fun vodSearchFindsAnItemByName() {
        logIn()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.navigateToVodSearchActivity(host)
        val search = start<VodSearchActivity>(next(host)!!)
        // Every show and movie of the catalogue: 3 shows, 9 movies
        waitFor { (search.findViewById<RecyclerView>(R.id.vod_list).adapter?.itemCount ?: 0) == 12 }
        val query = search.findViewById<Toolbar>(R.id.main_activity_toolbar).menu.findItem(R.id.menuItemSearch).actionView as SearchView
        // A partial name with a diacritic is expected to match exactly one of the 12 items.
        query.setQuery("komš", false)
        waitFor { search.findViewById<RecyclerView>(R.id.vod_list).adapter!!.itemCount == 1 }
    }
}

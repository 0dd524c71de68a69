/*
 * Runs the video-on-demand home screen, where a tab bar switches between movie and show fragments
 * inside one frame. The groups observer shows or hides the loader and hands each successful
 * movies-and-shows result to the current fragment. The show observer opens either the player or
 * the details screen, depending on a flag set by playShow. onResume asks for the groups again, so
 * returning to the screen pushes new data to whichever fragment is showing. The drawer hides most
 * menu entries and sends a few to other screens.
 */
package com.zenvelio.iptv.front.newvod

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvShowViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.BaseVodFragment
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.newvod.movies.NewMoviesFragment
import com.zenvelio.iptv.front.newvod.shows.NewShowsFragment
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.uiutils.LoaderScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewVodHomeActivity : CastAwareActivity(), NavigationView.OnNavigationItemSelectedListener {

    internal val vodGroupsViewModel: VodGroupsViewModel by viewModel()
    private val tvShowViewModel: GetTvShowViewModel by viewModel()


    /**
     * The fragment last passed to showFragment; each successful groups load calls attachVodData on
     * it, and stays null until onCreate shows the first fragment.
     */
    private var fragment: BaseVodFragment? = null
    private var moviesAndShows: MoviesAndShows? = null
    private var updateInProgress = false
    // When set, a loaded show opens the player instead of its details.
    private var showPlaybackPending = false

    /**
     * Exposes the last successful groups body, kept in moviesAndShows, which playShow and the show
     * observer also search for shows by id.
     */
    var data: MoviesAndShows?
        get() = moviesAndShows
        set(value) {
            moviesAndShows = value
        }

    /**
     * A null argument is ignored and the current fragment stays in place. The field is set right
     * away, but the replace is posted to the frame's queue, so it runs after the current message
     * finishes; if the frame view isn't found, no transaction happens even though the field has
     * changed.
     */
    fun showFragment(fragment: BaseVodFragment?) {
        if (fragment == null) return
        this.fragment = fragment
        findViewById<FrameLayout>(R.id.vod_frame)?.post {
            supportFragmentManager.beginTransaction()
                .replace(R.id.vod_frame, fragment)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_vod_home)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        // The Loading case puts the loader text back on each time, because Success, Error and
        // UnknownError all hide the same LoaderScreen.
        vodGroupsViewModel.groups.observe(this) { data ->
            when (data) {
                is DataResource.Success -> {
                    this.data = data.body
                    findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible =
                        false
                    updateInProgress = false

                    // This fires only if both lists are empty. There is no return, so
                    // the data still goes to the fragment below after login is requested.
                    if (data.body.movies.isEmpty() && data.body.shows.isEmpty()) {
                        showMessage("No content")

                        Navigation.navigateToLogin(this)
                    }

                    // The fragment gets data only from here, so a fragment just swapped in by a
                    // tab gets nothing until the next Success, such as the reload that onResume
                    // triggers.
                    fragment?.attachVodData(data.body)
                }
                is DataResource.Loading -> {
                    findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible =
                        true
                    findViewById<LoaderScreen>(R.id.vod_list_Loading)?.setLoadingText(R.string.loading_vod)
                }
                is DataResource.Error -> {
                    findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible =
                        false

                    DialogManager.showErrorNotification(this, data.body?.message)
                }
                is DataResource.UnknownError -> {
                    findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible = false
                    showMessage("Error")
                }
                else -> Unit
            }
        }
        // Loading and error states of the show request change nothing on screen.
        tvShowViewModel.tvShow.observe(this) { data ->
            when (data) {
                is DataResource.Success -> {
                    if (showPlaybackPending) {
                        // The show passed to the player comes from the cached groups list, matched
                        // by currentShow's id, and not from the loaded body; if no id matches,
                        // null is passed.
                        val show = moviesAndShows?.shows?.firstOrNull { it.showId == currentShow?.showId }
                        Navigation.navigateToShowPlayerActivity(this, show, null, -1)
                        // Cleared after navigating, so the next loaded show opens details unless
                        // playShow runs again.
                        showPlaybackPending = false
                    } else {
                        Navigation.navigateShowDetailsActivity(this, data.body.vodItem)
                    }
                }
                is DataResource.Loading -> {
                }
                is DataResource.Error -> {
                }
                is DataResource.UnknownError -> {
                }
                else -> Unit
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.new_vod_toolbar)
        setSupportActionBar(toolbar)

        CastButtonFactory.setUpMediaRouteButton(this, findViewById<MediaRouteButton>(R.id.media_route_button))
        findViewById<ImageView>(R.id.toolbar_open_menu)?.setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(GravityCompat.START)
        }
        findViewById<CardView>(R.id.toolbar_open_profile_card)?.setOnClickListener {
            Navigation.navigateToChooseProfileActivity(this, false)
        }
        // Only the TV and video-club entries are made visible here; other entries keep their XML
        // visibility.
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_shop)
            ?.isVisible = false
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_home)
            ?.isVisible = false
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_my_arena)
            ?.isVisible = false
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_radio)
            ?.isVisible = false
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_tv)
            ?.isVisible = true
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_video_club)
            ?.isVisible = true
        findViewById<NavigationView>(R.id.nav_view)?.menu?.findItem(R.id.menu_search)
            ?.isVisible = false
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        // Shows the movie list first, matching the first tab, without waiting for a tab event.
        showFragment(NewMoviesFragment.newInstance())

        findViewById<TabLayout>(R.id.vod_tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs 0 and 2 both build a new NewMoviesFragment and tab 1 builds a new
                // NewShowsFragment; any other position does nothing. Each selection creates a
                // fresh instance instead of reusing the old one.
                when (tab.position) {
                    0 -> {
                        showFragment(NewMoviesFragment.newInstance())
                    }
                    1 -> {
                        showFragment(NewShowsFragment.newInstance())
                    }
                    2 -> {
                        showFragment(NewMoviesFragment.newInstance())
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Video club stays checked and the drawer closes whatever entry was tapped, because this
        // activity is the video-club screen and the other entries open separate activities or log
        // out.
        findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.menu_video_club)
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.menu_contact -> Navigation.navigateToContactActivity(this)

            R.id.menu_info -> Navigation.navigateToInfoActivity(this)

            R.id.menu_logout -> logoutBroadcastDelegate?.sendLogoutBroadcast()

            R.id.menu_search -> Navigation.navigateToVodSearchActivity(this)

            R.id.menu_settings -> Navigation.navigateToSettingsActivity(this)
        }
        // Returning true marks the tap as handled even for items the when statement doesn't match.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start too, right after onCreate, so the first load and each return to
        // the screen both request the groups.
        vodGroupsViewModel.getVodData(true)

        findViewById<NavigationView>(R.id.nav_view)?.setCheckedItem(R.id.menu_video_club)
    }

    fun playShow(showId: Int?) {
        // A null showId or an id not in the cached list leaves currentShow null. For example,
        // playShow(null) sets currentShow to null and the request below is made with -1.
        currentShow = moviesAndShows?.shows?.firstOrNull { showId != null && it.showId == showId }
        // Set before the request so that the show observer takes the player branch when the result
        // arrives.
        showPlaybackPending = true
        tvShowViewModel.getTvShowBy(currentShow?.showId ?: -1)
    }

    fun showShowDetails(item: VodItem?) {
        // Clears any pending playback so a later show result opens details instead of the player.
        showPlaybackPending = false
        Navigation.navigateShowDetailsActivity(this, item)
    }

    /**
     * Cast callbacks are required by CastAwareActivity, but this screen does nothing with them.
     */
    override fun onCastPlayPause(playing: Boolean, state: Int) {}

    override fun onCastSessionConnected(session: CastSession?) {}

    override fun onCastSessionDisconnected(session: CastSession?) {}

    override fun onCastSessionResumed(session: CastSession?) {}
}

/*
 * Builds the video-on-demand home screen: a "continue watching" row, a favorites row, and category
 * rows for domestic movies, adult movies and domestic shows. Four Koin view models expose
 * LiveData, and onCreate wraps a handler method of this class in a FunctionObserver for each of
 * them. onCreate asks for the movies-and-shows data once; onResume asks for the watched and
 * favorite lists on every return to the screen. The drawer menu sends the user to other screens or
 * dialogs. A promo code goes from the input dialog to activatePromoCodeViewModel.activateBy, then
 * to handlePromoCodeResponse, then to the accepted dialog. Whether adult groups and rows appear
 * depends on prefs.adultAllowed.
 */
package com.zenvelio.iptv.front.vod

import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.movies.Movie
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel
import com.zenvelio.iptv.data.viewmodels.vod.FavoriteVodItemsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.WatchedItemsViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.vod.adapters.VodCompactListAdapter
import com.zenvelio.iptv.front.vod.adapters.VodContinueWatchingAdapter
import com.zenvelio.iptv.front.vod.views.MovieCompactListView
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.AppNetworkInfo
import com.zenvelio.iptv.uiutils.LoaderScreen
import com.zenvelio.iptv.utils.getVodGroupName
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AdultMovieClickListener
import unnamed.AdultMoviesViewAllListener
import unnamed.DomesticMovieClickListener
import unnamed.DomesticMoviesViewAllListener
import unnamed.FunctionObserver
import unnamed.MobileDataConfirmListener
import unnamed.PromoCodeAcceptedListener
import unnamed.ShowClickListener
import unnamed.ShowsViewAllListener

/**
 * Implements OnNavigationItemSelectedListener so that the drawer set up in onCreate can pass menu
 * taps to onNavigationItemSelected.
 */
class VodHomeActivity : AppBaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Adapters

    private var continueWatchingAdapter: VodContinueWatchingAdapter? = null

    /**
     * Both adapters stay null until onCreate builds them, and every handler reaches them through
     * ?., so an update that arrives earlier does nothing.
     */
    private var favoritesAdapter: VodCompactListAdapter? = null

    // View Models

    private val vodGroupsViewModel: VodGroupsViewModel by viewModel()

    /**
     * Koin's viewModel() delegate resolves each view model lazily on first access and ties it to
     * this activity's ViewModelStore, so its LiveData outlives configuration changes.
     */
    private val watchedItemsViewModel: WatchedItemsViewModel by viewModel()

    private val favoriteVodItemsViewModel: FavoriteVodItemsViewModel by viewModel()

    private val activatePromoCodeViewModel: ActivatePromoCodeViewModel by viewModel()

    /**
     * While the drawer is open, Back only closes it; the activity finishes only when Back is
     * pressed with the drawer closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_home)
        val toolbar = findViewById<Toolbar>(R.id.vod_activity_toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.menu_item_video_club)

        // The toolbar's own icon and title views are hidden, so the title set above on the support
        // action bar is the only title shown.
        findViewById<AppCompatImageView>(R.id.toolbar_icon).visibility = View.GONE

        findViewById<AppCompatTextView>(R.id.toolbar_title).visibility = View.GONE

        // Nav View
        val toggle = ActionBarDrawerToggle(
                this, findViewById(R.id.drawer_layout),
                findViewById(R.id.vod_activity_toolbar),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        // syncState must come after the listener is added, so the hamburger icon matches the
        // drawer's current open or closed state.
        toggle.syncState()

        val navView = findViewById<NavigationView>(R.id.nav_view)
        // These menu items can only be picked while they are visible, so on this screen the home,
        // shop, radio and my-arena branches of onNavigationItemSelected cannot be reached from the
        // drawer.
        navView?.menu?.findItem(R.id.menu_shop)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_home)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_my_arena)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_radio)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_tv)?.isVisible = true
        navView?.menu?.findItem(R.id.menu_video_club)?.isVisible = true

        navView.setNavigationItemSelectedListener(this)

        // Init items
        continueWatchingAdapter = VodContinueWatchingAdapter(::onPlayVodItem)
        // Lays out the continue-watching row horizontally. A tap in this row goes through
        // onPlayVodItem, which checks connectivity before starting playback.
        findViewById<RecyclerView>(R.id.vod_continue_watching_list).run {
            layoutManager = LinearLayoutManager(this@VodHomeActivity, RecyclerView.HORIZONTAL, false)
            adapter = continueWatchingAdapter
        }

        // A tap on a favorite opens its details screen rather than the player, and "view all"
        // opens the list screen with the FAVORITES list type.
        favoritesAdapter = VodCompactListAdapter(::onVodItemSelected)
        findViewById<MovieCompactListView>(R.id.vod_favorites_list).run {
            setRecyclerViewAdapter(favoritesAdapter)
            setViewAllButtonOnClickListener(View.OnClickListener {
                Navigation.navigateToVodListActivity(this@VodHomeActivity,
                        VodListActivity.ListType.FAVORITES)
            })
        }

        // Activate promo code response
        activatePromoCodeViewModel.run {
            // The observer is registered before any promo code can be sent, because a code is only
            // sent from the drawer dialog after onCreate.
            data.observe(this@VodHomeActivity, FunctionObserver(::handlePromoCodeResponse))
        }

        // Continue watching list observer
        watchedItemsViewModel.run {
            groups.observe(this@VodHomeActivity, FunctionObserver(::handleContinueWatchingVodItems))
        }

        // Favorite items list observer
        favoriteVodItemsViewModel.run {
            groups.observe(this@VodHomeActivity, FunctionObserver(::handleFavoriteVodItems))
        }

        // Movies & shows observer
        vodGroupsViewModel.run {
            groups.observe(this@VodHomeActivity, FunctionObserver(::handleVodMovieItems))
            // The only call that passes false; reloadGroups passes true to load the groups from
            // the server again.
            getVodData(false)
        }

    }

    /**
     * Checks the video club item again and closes the drawer before acting on the tap, so the
     * highlight stays on this screen even when another screen opens. Returning true marks every
     * tap as handled, including ids with no branch below.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.menu_video_club)
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.menu_home -> Navigation.navigateToHomeActivity(this)
            R.id.menu_tv -> Navigation.navigateToMainActivity(this)
            R.id.menu_radio -> Navigation.navigateToRadioListActivity(this)
            // The dialog hands back the entered code, and the activation result arrives later in
            // handlePromoCodeResponse.
            R.id.menu_promo_code -> DialogManager.showInputPromoCodeDialog(this) { promoCode ->
                activatePromoCodeViewModel.activateBy(promoCode)
            }
            R.id.menu_shop -> StoreInfoDialogFragment.newInstance().show(supportFragmentManager, "storeInfoDialogFragment")
            R.id.menu_contact -> Navigation.navigateToContactActivity(this)
            R.id.menu_info -> Navigation.navigateToInfoActivity(this)
            R.id.menu_settings -> Navigation.navigateToSettingsActivity(this)
            // Only asks for a self-care URL for the app flavor; this class does not handle the
            // result.
            R.id.menu_my_arena -> selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            // When logoutBroadcastDelegate is null, the logout tap does nothing.
            R.id.menu_logout -> logoutBroadcastDelegate?.sendLogoutBroadcast()
        }
        return true
    }

    /**
     * Runs after onCreate and again on every return, so rows change when an item is watched or
     * made a favorite on another screen. The watched list is always requested with the ADULT
     * category.
     */
    override fun onResume() {
        super.onResume()
        findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.menu_video_club)
        watchedItemsViewModel.getWatchedMovies(VodGroupCategory.ADULT)
        favoriteVodItemsViewModel.getFavorites()
    }

    /**
     * Used by favorites: shows open their details screen and every other content type opens movie
     * details.
     */
    internal fun onVodItemSelected(item: VodItem) {
        if (item.vodContentType == VodContentType.TV_SHOWS)
            Navigation.navigateShowDetailsActivity(this, item)
        else
            Navigation.navigateToMovieDetailsActivity(this, item)
    }

    /**
     * Picks one of three outcomes in this order. With no internet, it shows an error. On mobile
     * data, it shows a confirm dialog, and MobileDataConfirmListener keeps the item for later.
     * Otherwise, shows open their details screen and everything else opens the player.
     */
    private fun onPlayVodItem(item: VodItem) {
        if (!AppNetworkInfo.isInternetAvailable(this))
        // VoD content cannot be played
            DialogManager.showErrorNotification(this, getString(R.string.error_no_internet_connection))
        else if (AppNetworkInfo.isConnectedAndMobileData(this))
        // Show dialog to notify the user about mobile data state
            DialogManager.showConnectedToMobileDataDialog(this, MobileDataConfirmListener(this, item))
        else {
            if (item.vodContentType == VodContentType.TV_SHOWS)
                Navigation.navigateShowDetailsActivity(this, item)
            else
                Navigation.navigateToMoviePlayerActivity(this, item)
        }
    }

    /**
     * Same routing as the final branch of onPlayVodItem, but without the network checks.
     */
    internal fun playVodItem(item: VodItem) {
        if (item.vodContentType == VodContentType.TV_SHOWS)
            Navigation.navigateShowDetailsActivity(this, item)
        else
            Navigation.navigateToMoviePlayerActivity(this, item)
    }

    /**
     * Loads the movie and show groups again from the server, as after an accepted promo code.
     */
    internal fun reloadGroups() {
        vodGroupsViewModel.getVodData(true)
    }

    // Observers

    private fun handlePromoCodeResponse(dataResource: DataResource<*, *>) {
        // Only Success is handled, so Loading and error states of the promo request show nothing.
        if (dataResource is DataResource.Success<*>) {
            // Drop the promo code stored at registration
            prefs.remove("promo_code_on_register")
            // The body is cast to ErrorResponse even on success, and that cast throws if the body
            // is another type. If error is null, message is null and serverErrorCode becomes -1;
            // if only serverErrorCode is missing, the message is kept and the code is still -1.
            val promoCodeResponse: ErrorResponse = dataResource.body as ErrorResponse
            val promoCodeResponseError: ErrorResponse.Error? = promoCodeResponse.error
            val message: String? = promoCodeResponseError?.message
            val serverErrorCode: Int = promoCodeResponseError?.serverErrorCode?.toValue() ?: -1
            DialogManager.showPromoCodeAcceptedDialog(this, message, serverErrorCode, PromoCodeAcceptedListener(this))
        }
    }

    private fun handleContinueWatchingVodItems(dataResource: DataResource<*, *>) {
        if (dataResource is DataResource.Success<*>) {
            // Unchecked cast: the list is assumed to hold VodItem. A wrong element type would fail
            // later, when the adapter reads an element.
            val groups = dataResource.body as List<VodItem>
            // An empty list clears the adapter and hides the whole section, so no header is left
            // above an empty row.
            if (groups.isNotEmpty()) {
                continueWatchingAdapter?.updateDataWith(groups)
                findViewById<LinearLayout>(R.id.vod_continue_watching).visibility = View.VISIBLE
            } else {
                continueWatchingAdapter?.updateDataWith(emptyList())
                findViewById<LinearLayout>(R.id.vod_continue_watching).visibility = View.GONE
            }
        } else if (dataResource is DataResource.Loading) {
            // Keep the current state while loading
        } else if (dataResource is DataResource.Error<*> || dataResource is DataResource.UnknownError) {
            // On error the section is hidden, but the adapter keeps its last items, and they show
            // again when a later Success makes the section visible.
            findViewById<LinearLayout>(R.id.vod_continue_watching).visibility = View.GONE
        }
    }

    /**
     * Mirrors handleContinueWatchingVodItems for the favorites section and favoritesAdapter.
     */
    private fun handleFavoriteVodItems(dataResource: DataResource<*, *>) {
        if (dataResource is DataResource.Success<*>) {
            val groups = dataResource.body as List<VodItem>
            if (groups.isNotEmpty()) {
                favoritesAdapter?.updateDataWith(groups)
                findViewById<LinearLayout>(R.id.vod_favorites).visibility = View.VISIBLE
            } else {
                favoritesAdapter?.updateDataWith(emptyList())
                findViewById<LinearLayout>(R.id.vod_favorites).visibility = View.GONE
            }
        } else if (dataResource is DataResource.Loading) {
            // Keep the current state while loading
        } else if (dataResource is DataResource.Error<*> || dataResource is DataResource.UnknownError) {
            findViewById<LinearLayout>(R.id.vod_favorites).visibility = View.GONE
        }
    }

    internal fun handleViewAllClick(vodGroup: VodGroup) {
        // A protected group opens only if adult content is allowed; otherwise the tap is ignored.
        // A null content type gives null == true, which is false, so that group opens like an
        // unprotected one.
        if (vodGroup.vodGroupContentType?.isProtected() == true) {
            if (prefs.adultAllowed)
                Navigation.navigateWithGroupToVodListActivity(this, vodGroup)
        } else
            Navigation.navigateWithGroupToVodListActivity(this, vodGroup)
    }

    /**
     * Success shows the content, hides the loader and rebuilds every category section from one
     * MoviesAndShows payload. Loading swaps the content for the loader, and the two error states
     * restore the app bar and report the error.
     */
    private fun handleVodMovieItems(dataResource: DataResource<*, *>) {
        if (dataResource is DataResource.Success<*>) {
            // Show content & Hide progress bar
            findViewById<AppBarLayout>(R.id.vod_app_bar_layout)?.isVisible = true
            findViewById<ScrollView>(R.id.vod_activity_content)?.isVisible = true
            findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible = false

            val moviesAndShows = dataResource.body as MoviesAndShows
            // Groups are filtered by vodGroupContentType, but the when below branches on
            // vodGroupCategory. For example, with adult content not allowed, groups typed
            // [DOMESTIC, ADULT, DOMESTIC_SHOWS] become two groups and the ADULT-typed one is
            // skipped.
            val items = if (prefs.adultAllowed)
                moviesAndShows.groups
            else
                moviesAndShows.groups.filter { item -> item.vodGroupContentType != VodGroupContentType.ADULT }

            // Converts 250dp to pixels for the current screen density; at a density of 2.0 this
            // gives 500 px. The value sets the shows row height and is also passed to
            // ShowsViewAllListener.
            val height: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f,
                    resources.displayMetrics).toInt()

            // Hide Lists
            findViewById<LinearLayout>(R.id.vod_domestic_movies).visibility = View.GONE
            // All three sections are hidden first, so a category with no group in this payload
            // stays hidden instead of keeping an older state.
            findViewById<LinearLayout>(R.id.vod_adult_movies).visibility = View.GONE
            findViewById<LinearLayout>(R.id.vod_domestic_shows).visibility = View.GONE

            // Each group fills the section of its category. If two groups share a category, both
            // write to the same views and the last one wins.
            items.forEach { group: VodGroup ->
                when (group.vodGroupCategory) {
                    VodGroupCategory.DOMESTIC -> {
                        // Movies are picked by their own vodGroupCategory, not by any id of the
                        // group, so every domestic movie lands in this single row.
                        val vodItems = moviesAndShows.movies.filter { vodMovie: Movie ->
                            vodMovie.vodGroupCategory == VodGroupCategory.DOMESTIC
                        }.map { vodMovie: Movie ->
                            vodMovie.vodItem
                        }
                        if (vodItems.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.vod_domestic_movies).visibility = View.VISIBLE
                            val adapter = VodCompactListAdapter(DomesticMovieClickListener(this))
                            adapter.updateDataWith(vodItems)
                            findViewById<MovieCompactListView>(R.id.vod_domestic_movie_list).run {
                                setTitle(this@VodHomeActivity.getVodGroupName(group.vodGroupCategory))
                                // The adapter is attached only when isProtected() returns exactly
                                // false. A null content type also leaves the list without an
                                // adapter, but the view-all listener still receives it.
                                if (group.vodGroupContentType?.isProtected() == false)
                                    setRecyclerViewAdapter(adapter)
                                setViewAllButtonOnClickListener(DomesticMoviesViewAllListener(this@VodHomeActivity, group, adapter))
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.vod_domestic_movies).visibility = View.GONE
                        }
                    }

                    VodGroupCategory.ADULT -> {
                        val vodItems = moviesAndShows.movies.filter { vodMovie: Movie ->
                            vodMovie.vodGroupCategory == VodGroupCategory.ADULT
                        }.map { vodMovie: Movie ->
                            vodMovie.vodItem
                        }
                        if (vodItems.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.vod_adult_movies).visibility = View.VISIBLE
                            // The inner list is hidden while it is configured, and its final
                            // visibility is set from prefs.adultAllowed at the end. The outer
                            // container is visible whenever adult movies exist, even if the list
                            // itself stays hidden.
                            findViewById<MovieCompactListView>(R.id.vod_adult_movie_list).visibility = View.GONE
                            val adapter = VodCompactListAdapter(AdultMovieClickListener(this))
                            adapter.updateDataWith(vodItems)
                            findViewById<MovieCompactListView>(R.id.vod_adult_movie_list).run {
                                setTitle(this@VodHomeActivity.getVodGroupName(group.vodGroupCategory))
                                setRecyclerViewAdapter(adapter)
                                setViewAllButtonOnClickListener(AdultMoviesViewAllListener(this@VodHomeActivity, group, adapter))
                                visibility = if (prefs.adultAllowed) View.VISIBLE else View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.vod_adult_movies).visibility = View.GONE
                        }
                    }

                    VodGroupCategory.DOMESTIC_SHOWS -> {
                        // Shows are not filtered by category: every show in the payload goes into
                        // this row.
                        val vodItems = moviesAndShows.shows.map { show: TvShow -> show.vodItem }
                        if (vodItems.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.vod_domestic_shows).visibility = View.VISIBLE
                            val adapter = VodCompactListAdapter(ShowClickListener(this))
                            adapter.updateDataWith(vodItems)
                            findViewById<MovieCompactListView>(R.id.vod_items_list).run {
                                // Replaces the list's layout params with full width and the fixed
                                // 250dp height computed above.
                                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                                setTitle(this@VodHomeActivity.getVodGroupName(group.vodGroupCategory))
                                if (group.vodGroupContentType?.isProtected() == false)
                                    setRecyclerViewAdapter(adapter)
                                setViewAllButtonOnClickListener(ShowsViewAllListener(group, adapter, this@VodHomeActivity, moviesAndShows, height))
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.vod_domestic_shows).visibility = View.GONE
                        }
                    }
                    else -> Unit
                }
            }
        } else if (dataResource is DataResource.Loading) {
            // The app bar is left as it is, while the scroll view is hidden until a Success shows
            // it again.
            findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible = true
            findViewById<LoaderScreen>(R.id.vod_list_Loading)?.setLoadingText(R.string.loading_vod)
            findViewById<ScrollView>(R.id.vod_activity_content)?.isVisible = false
        } else if (dataResource is DataResource.Error<*>) {
            // The scroll view stays hidden after the Loading state, so an error leaves only the
            // app bar and the error notification on screen.
            findViewById<AppBarLayout>(R.id.vod_app_bar_layout)?.isVisible = true
            findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible = false
            // Nullable cast, so a null body passes a null message to the notification.
            val errorResource = dataResource.body as ResourceError?
            DialogManager.showErrorNotification(this, errorResource?.message)
        } else if (dataResource is DataResource.UnknownError) {
            findViewById<AppBarLayout>(R.id.vod_app_bar_layout)?.isVisible = true
            findViewById<LoaderScreen>(R.id.vod_list_Loading)?.isVisible = false
            // Unknown errors carry no detail, so a generic fixed text is shown.
            showMessage("Error")
        }
    }
}

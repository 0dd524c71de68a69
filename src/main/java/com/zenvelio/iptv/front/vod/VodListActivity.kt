/*
 * Shows a three-column grid of video-on-demand items for the list kind named in the launching
 * intent's extras, and sends a tap to the show or movie detail screen depending on content type.
 * onCreate sets up the status bar, toolbar, drawer and adapter, subscribes to the group and
 * favourites view models, then starts the load that fits the list type. Group and favourites lists
 * are requested through their view models, while recent items come from a background task that
 * puts a new adapter on the list when it succeeds. The search box in the options menu filters
 * whichever adapter the list holds at that moment, as the user types. Drawer and toolbar
 * selections share one dispatch method, and onDestroy cancels the recent-items task if it has not
 * finished.
 */
package com.zenvelio.iptv.front.vod

import android.app.SearchManager
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.movies.Movie
import com.zenvelio.iptv.data.tasks.LoadRecentVodListTask
import com.zenvelio.iptv.data.tasks.LoadVodListFilteredBaseTask
import com.zenvelio.iptv.data.viewmodels.vod.FavoriteVodItemsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupViewModel
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.vod.adapters.VodCompactListAdapter
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Utils
import com.zenvelio.iptv.utils.getVodGroupName
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Also serves as the drawer's item-selection listener, so drawer taps arrive in
 * onNavigationItemSelected.
 */
class VodListActivity : AppBaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Held so onDestroy can cancel an unfinished load. It is cleared on a bad response and on
     * success.
     */
    private var recentListTask: LoadRecentVodListTask? = null
    /**
     * Created in onCreate and fed by both view-model observers. The recent-items path puts its own
     * adapter on the list, so after that load this field is not the adapter on screen.
     */
    private var adapter: VodCompactListAdapter? = null
    
    /**
     * Koin view models, created lazily the first time onCreate touches them to register observers.
     */
    private val groupViewModel: VodGroupViewModel by viewModel()
    private val favoritesViewModel: FavoriteVodItemsViewModel by viewModel()

    /**
     * Only Success changes the grid; Error, Loading and UnknownError are ignored. The body is read
     * as a collection of VodItem and passed on as a list, and an empty result leaves the current
     * grid contents as they are instead of clearing them.
     */
    private fun handleFavoriteVodItems(resource: DataResource<Any, Any>) {
            when(resource){
                is DataResource.Error<*> -> {
                }
                is DataResource.Loading -> {
                }
                is DataResource.UnknownError -> {
                }
                is DataResource.Success<*> -> {
                    val items = resource.body as Collection<VodItem>
                    if (items.isNotEmpty()) {
                        adapter?.updateDataWith(resource.body as List<VodItem>)
                    }
                }
            }
    }

    /**
     * The Success body is a pair of content type and items; only the items are used, and an empty
     * collection leaves the grid unchanged.
     */
    private fun handleVodItems(resource: DataResource<Any, Any>) {
            when(resource) {
                is DataResource.Error<*> -> {
                }
                is DataResource.Loading -> {
                }
                is DataResource.UnknownError -> {
                }
                is DataResource.Success<*> -> {
                    val items = resource.body as Pair<VodContentType, Collection<VodItem>>
                    if (!items.second.isEmpty()) {
                        adapter?.updateDataWith(items.second as List<VodItem>)
                    }
                }
            }
    }

    /**
     * TV_SHOWS opens the show details screen; every other content type goes to the movie details
     * screen.
     */
    private fun onVodItemSelected(item: VodItem) {
        if(item.vodContentType == VodContentType.TV_SHOWS){
            Navigation.navigateShowDetailsActivity(this, item)
        } else {
            Navigation.navigateToMovieDetailsActivity(this, item)
        }
    }

    /**
     * Passed in the "list_type" extra as a Serializable and read back in onCreate.
     */
    enum class ListType {
        GROUP, FAVORITES, RECENT, RELATED
    }

    /**
     * Shows or hides every menu item except exception, which is matched by identity. It hides the
     * other toolbar actions while search is open. Only when showing them again does it call
     * invalidateOptionsMenu, which rebuilds the menu through onCreateOptionsMenu.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item !== exception) item.isVisible = visible
        }
        if (visible) invalidateOptionsMenu()
    }

    /**
     * Used by both the drawer and the toolbar. Ids not listed do nothing, and true is always
     * returned, so every selection counts as handled. Logout needs logoutBroadcastDelegate to be
     * set, because the !! throws on null.
     */
    private fun handleMenuSelection(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_home -> Navigation.navigateToHomeActivity(this)
            R.id.menu_my_arena -> selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            R.id.menu_radio -> Navigation.navigateToRadioListActivity(this)
            R.id.menu_tv -> Navigation.navigateToMainActivity(this)
            R.id.menu_contact -> Navigation.navigateToContactActivity(this)
            R.id.menu_info -> Navigation.navigateToInfoActivity(this)
            R.id.menu_settings -> Navigation.navigateToSettingsActivity(this)
            R.id.menu_shop -> StoreInfoDialogFragment.newInstance()
                .show(supportFragmentManager, "storeInfoDialogFragment")
            R.id.menu_logout -> logoutBroadcastDelegate!!.sendLogoutBroadcast()
        }
        return true
    }

    /**
     * Hides the custom toolbar_title view and sets the activity title instead, which the support
     * action bar shows.
     */
    private fun setToolbarTitle(newTitle:String?){
        val toolbarTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
        toolbarTitle.visibility = View.GONE
        title = newTitle
    }

    /**
     * While the drawer is open, back only closes it. Back leaves the screen only when the drawer
     * is closed.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_list)

        // Let the window draw the status bar background in the app colour
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Utils.makeStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        val toolbar: Toolbar? = findViewById(R.id.main_activity_toolbar)
        setSupportActionBar(toolbar)
        // The toggle links the drawer to the toolbar's navigation icon. syncState runs after the
        // listener is added so the icon matches the drawer's current state.
        val toggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawer_layout),
            findViewById<Toolbar>(R.id.main_activity_toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        val drawer: DrawerLayout? = findViewById(R.id.drawer_layout)
        drawer?.addDrawerListener(toggle)
        toggle.syncState()

        // Adjust the drawer entries for the video club screen
        val navView: NavigationView? = findViewById(R.id.nav_view)
        navView?.menu?.findItem(R.id.menu_shop)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_home)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_radio)?.isVisible = false
        navView?.menu?.findItem(R.id.menu_tv)?.isVisible = true
        // The video club entry is shown and then checked, so the drawer marks this screen as the
        // current one.
        navView?.menu?.findItem(R.id.menu_video_club)?.isVisible = true
        navView?.menu?.findItem(R.id.menu_my_arena)?.isVisible = false
        navView?.setNavigationItemSelectedListener(this)
        navView?.setCheckedItem(R.id.menu_video_club)

        // Observers are registered before any load starts, so results from getVodDataFor or
        // getFavorites reach the adapter.
        favoritesViewModel.groups.observe(this, Observer(::handleFavoriteVodItems))
        groupViewModel.groups.observe(this, Observer {
            handleVodItems(it)
        })

        val args = intent.extras
        // If the extras or this key are missing, listType is null and the early return below
        // leaves an empty grid with the default title.
        val listType = args?.getSerializable("list_type") as ListType?

        adapter = VodCompactListAdapter(::onVodItemSelected)

        val list: RecyclerView? = findViewById(R.id.vod_list)
        list?.layoutManager = GridLayoutManager(this, 3)
        list?.adapter = adapter

        if (listType == null) {
            return
        }
        when (listType) {
            ListType.GROUP -> {
                // GROUP needs a "group" parcelable; without it the !! below throws. The title
                // comes from the group's category name.
                val vodGroup = args!!.getParcelable<VodGroup>("group")
                setToolbarTitle(getVodGroupName(vodGroup?.vodGroupCategory))
                groupViewModel.getVodDataFor(vodGroup!!)
            }
            ListType.RECENT -> {
                setToolbarTitle(getString(R.string.media_recently_added).uppercase(Locale.getDefault()))
                // This loads into its own task instead of a view model. onDestroy cancels it if it
                // has not finished.
                recentListTask = LoadRecentVodListTask(get<PassableConstants>().baseUrl, object: LoadVodListFilteredBaseTask.LoadVodListBaseTaskListener {
                    override fun onLoadVodListPreExecute() {

                    }

                    override fun onLoadVodListBadResponse(responseCode: Int) {
                        // Cleared so that onDestroy has no task left to cancel.
                        recentListTask = null
                    }

                    override fun onLoadVodListSuccess(
                        responseArray: List<Movie>?,
                        task: LoadVodListFilteredBaseTask
                    ) {
                        // With a null or empty result the grid stays empty, and the method returns
                        // before the field is cleared.
                        if(responseArray.isNullOrEmpty()){
                            return
                        }
                        // Builds a new adapter instead of reusing the field. Search filters the
                        // list's current adapter, so it works on these recent items.
                        val currentAdapter = VodCompactListAdapter(::onVodItemSelected)
                        currentAdapter.updateDataWith(responseArray.map { it.vodItem })

                        findViewById<RecyclerView>(R.id.vod_list)?.adapter = currentAdapter
                        recentListTask = null
                    }
                })
                // The arguments go in the order sidName, sid, lowercased locale. For example, a
                // locale of "EN" is sent as "en".
                recentListTask!!.execute(
                    prefs.sidName,
                    prefs.sid,
                    prefs.locale.lowercase(Locale.getDefault())
                )
            }
            ListType.FAVORITES -> {
                setToolbarTitle(getString(R.string.media_favorite).uppercase(Locale.getDefault()))
                favoritesViewModel.getFavorites()
            }
            // RELATED starts no load, so the grid stays empty with the default title.
            ListType.RELATED ->{

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_vod, menu)
        // Links the search view to the searchable configuration declared for this activity's
        // component.
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.menuItemSearch)
        val searchView = searchItem.actionView as SearchView
        val searchIcon = searchView.findViewById<ImageView>(R.id.search_button)
        searchIcon.setImageResource(R.drawable.ic_search_white)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(true)
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Submitting an empty query runs onQueryTextChange with "", which filters the
                // adapter with empty text before the view collapses to its icon.
                searchView.setQuery("", true)
                searchView.isIconified = true

                return true
            }
        })

        // Opening the search hides the other toolbar items; onClose below shows them again.
        searchView.setOnSearchClickListener { setItemsVisibility(menu, searchItem, false) }

        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                searchView.clearFocus()
                searchItem.collapseActionView()
                searchView.onActionViewCollapsed()
                setItemsVisibility(menu, searchItem, true)
                return true
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling.
                return false
            }

            // Runs on every keystroke against whatever adapter the list holds at that moment,
            // which is the field's adapter or the recent-items one.
            override fun onQueryTextChange(newText: String): Boolean {
                val list: RecyclerView? = findViewById(R.id.vod_list)
                val adapter = list?.adapter as VodCompactListAdapter?
                adapter!!.filter.filter(newText)
                return true
            }
        })
        val searchEditText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        // Makes the hint text white so it can be read on the toolbar.
        searchEditText.setHintTextColor(ContextCompat.getColor(this, android.R.color.white))
        searchItem.actionView = searchView
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Video club is checked again whatever was tapped, so the highlight stays on this screen. The
     * drawer is closed before the selection is dispatched.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var navView: NavigationView? = findViewById(R.id.nav_view)
        navView?.setCheckedItem(R.id.menu_video_club)
        val drawer: DrawerLayout? = findViewById(R.id.drawer_layout)
        drawer?.closeDrawer(GravityCompat.START)
        return handleMenuSelection(item)
    }

    /**
     * Toolbar items use the same dispatch as the drawer, and the event is always consumed, so
     * super is never called.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        handleMenuSelection(item)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (recentListTask != null) {
            // Only an unfinished task is cancelled, with interruption allowed. A finished task is
            // left as it is.
            if (recentListTask!!.status != AsyncTask.Status.FINISHED) {
                recentListTask!!.cancel(true)
                recentListTask = null
            }
        }
    }

    /**
     * Checks video club again when the user comes back from another screen, so the drawer
     * highlight matches this screen.
     */
    override fun onResume() {
        super.onResume()
        var navView: NavigationView? = findViewById(R.id.nav_view)
        navView?.setCheckedItem(R.id.menu_video_club)
    }
}

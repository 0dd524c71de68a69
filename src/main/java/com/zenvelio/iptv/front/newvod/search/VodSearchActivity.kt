/*
 * Shows every VOD show and movie in a three-column grid and narrows it live by the text typed into
 * the toolbar search view, with a side drawer for moving to other screens. The view model's groups
 * LiveData feeds handleVodItems, which loads a flat list into the adapter. Each change to the
 * query text runs the adapter's filter over that list. Tapping an item opens a show or movie
 * details screen, and toolbar and drawer items all go through navigateByMenuItem.
 */
package com.zenvelio.iptv.front.newvod.search

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.navigation.NavigationView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupsViewModel
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.vod.adapters.VodCompactListAdapter
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Utils
import kotlinx.android.synthetic.main.activity_vod_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class VodSearchActivity : AppBaseActivity(), NavigationView.OnNavigationItemSelectedListener
{
    private val vodGroupsViewModel: VodGroupsViewModel by viewModel()
    private var adapter: VodCompactListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_list)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Utils.makeStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))

        setSupportActionBar(main_activity_toolbar)

        // The toggle is tied to both the drawer and the toolbar so the toolbar's navigation icon
        // opens and closes the drawer. syncState below makes the icon match the drawer's current
        // open or closed state.
        val actionBarDrawerToggle = ActionBarDrawerToggle(
                this,
                drawer_layout,
                main_activity_toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        drawer_layout?.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()
        // The drawer menu is trimmed for this screen: TV stays visible, and the video club entry
        // is relabelled as home, so it is the way back to the VOD home screen.
        nav_view?.menu?.findItem(R.id.menu_shop)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_home)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_my_arena)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_radio)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_tv)?.isVisible = true
        nav_view?.menu?.findItem(R.id.menu_video_club)?.setTitle(R.string.home_text)
        nav_view?.menu?.findItem(R.id.menu_video_club)?.isVisible = true
        nav_view?.menu?.findItem(R.id.menu_search)?.isVisible = false
        nav_view?.setNavigationItemSelectedListener(this)

        // The observer is registered before the adapter is built. LiveData only delivers to an
        // observer once the activity is started, so the adapter assigned later in onCreate already
        // exists by the time handleVodItems runs.
        vodGroupsViewModel.groups.observe(this, { handleVodItems(it) })

        adapter = VodCompactListAdapter {
            onVodItemSelected(it)
        }
        vod_list?.layoutManager = GridLayoutManager(this, 3)
        vod_list?.adapter = adapter
        toolbar_title.visibility = View.GONE
        title = getString(R.string.search_text)

        // refresh = false asks for existing data rather than forcing a reload. The result arrives
        // through the groups observer above, not as a return value.
        vodGroupsViewModel.getVodData(refresh = false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        navigateByMenuItem(item)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.menu_vod, menu)

        // Get the SearchView and set the searchable configuration
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val menuItemSearch = menu.findItem(R.id.menuItemSearch)
        val searchView = menuItemSearch.actionView as androidx.appcompat.widget.SearchView
        searchView.findViewById<ImageView>(R.id.search_button).setImageResource(R.drawable.ic_search_white)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(true)
        // Expanding the item de-iconifies the search view so the text field opens at once.
        // Collapsing it drops focus, which also dismisses the keyboard.
        menuItemSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener
        {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean
            {
                // Expand the search view to take up available space in the action bar
                searchView.isIconified = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean
            {
                searchView.clearFocus()
                return true
            }
        })
        // While the search field is open, every other toolbar item is hidden so the field can use
        // their space. Closing the field reverses this.
        searchView.setOnSearchClickListener { setItemsVisibility(menu, menuItemSearch, false) }
        searchView.setOnCloseListener {
            searchView.clearFocus()
            menuItemSearch.collapseActionView()
            searchView.onActionViewCollapsed()
            setItemsVisibility(menu, menuItemSearch, true)
            return@setOnCloseListener true
        }
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener
        {
            // Returning false leaves submission to SearchView's default handling for the
            // searchable configuration set above. Filtering already happens on every keystroke
            // below.
            override fun onQueryTextSubmit(query: String): Boolean
            {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean
            {
                (vod_list?.adapter as VodCompactListAdapter?)!!.filter.filter(newText)
                return true
            }
        })

        searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(ContextCompat.getColor(this, android.R.color.white))
        menuItemSearch.actionView = searchView
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean
    {
        // The video club entry is marked checked before any navigation, whichever drawer item was
        // picked.
        nav_view?.setCheckedItem(R.id.menu_video_club)
        drawer_layout?.closeDrawer(GravityCompat.START)
        navigateByMenuItem(item)
        return true
    }

    override fun onResume()
    {
        super.onResume()
        // Each time the screen returns to the foreground, the search entry is re-marked as
        // checked, even though it is hidden in the drawer.
        nav_view?.setCheckedItem(R.id.menu_search)
    }

    override fun onBackPressed()
    {
        // Back closes an open drawer first. Only when the drawer is already closed does it leave
        // the activity.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        else
        {
            super.onBackPressed()
        }
    }

    private fun onVodItemSelected(item: VodItem)
    {
        // Only TV_SHOWS items open the show details screen. Every other content type is treated as
        // a movie.
        if (item.vodContentType == VodContentType.TV_SHOWS)
        {
            Navigation.navigateShowDetailsActivity(this, item)
        }
        else
        {
            Navigation.navigateToMovieDetailsActivity(this, item)
        }
    }

    /*
    * Set the visibility of the given menu's items to the given state except for the given menu item.
    */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean)
    {
        for (i in 0 until menu.size())
        {
            val item = menu.getItem(i)
            if (item !== exception)
            {
                item.isVisible = visible
            }
        }
        // Only restoring visibility rebuilds the menu. invalidateOptionsMenu makes
        // onCreateOptionsMenu run again, so the search item and its listeners are set up fresh.
        if (visible) invalidateOptionsMenu()
    }

    private fun handleVodItems(resource: DataResource<*, *>)
    {
        // Results that are not Success, such as loading or error states, leave the grid unchanged.
        if (resource is DataResource.Success<*>)
        {
            val items = resource.body as MoviesAndShows

            // Shows are placed before movies. For example, 2 shows and 3 movies give a 5-item list
            // with the shows at positions 0 and 1.
            val updatedList = ArrayList<VodItem>()
            updatedList.addAll(items.shows.map { it.vodItem })
            updatedList.addAll(items.movies.map { it.vodItem })
            adapter?.updateDataWith(updatedList)
        }
    }


    // Ids with no branch, such as the search entry, do nothing. The method returns true in every
    // case.
    private fun navigateByMenuItem(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // selfCareUrlViewModel, appFlavor and logoutBroadcastDelegate are not declared in this
            // class. Their effects come from outside this file.
            R.id.menu_my_arena -> selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            R.id.menu_radio -> Navigation.navigateToRadioListActivity(this)
            R.id.menu_settings -> Navigation.navigateToSettingsActivity(this)
            R.id.menu_shop -> StoreInfoDialogFragment.newInstance().show(supportFragmentManager,
                    "storeInfoDialogFragment")
            R.id.menu_home -> Navigation.navigateToHomeActivity(this)
            R.id.menu_tv -> Navigation.navigateToMainActivity(this)
            R.id.menu_video_club -> Navigation.navigateToNewVodHomeActivity(this)
            R.id.menu_contact -> Navigation.navigateToContactActivity(this)
            R.id.menu_logout -> logoutBroadcastDelegate!!.sendLogoutBroadcast()
            R.id.menu_info -> Navigation.navigateToInfoActivity(this)
        }
        return true
    }
}

/*
 * Runs the TV channel screen: it requests channel groups for the device country and adult setting,
 * shows one tab per group, and fills two lists, text listings and playing previews, with the
 * selected group's channels. Data comes back through view model observers registered in onCreate,
 * while the request itself is made on every onResume through reloadGroups. A group result rebuilds
 * the tabs and posts a tab selection, and onTabSelected posts the group change and asks the scroll
 * sync helper to play a position. Both adapters share the epgByChannel map, which setEpgFor fills
 * one channel at a time. Tab and channel positions go to prefs on pause and come back on resume.
 */
package com.zenvelio.iptv.front.main

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.ConfigurationCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.ApplicationConstants
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.viewmodels.channel.ChannelGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelsEpgViewModel
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.main.listings.ChannelListingsAdapter
import com.zenvelio.iptv.front.main.listings.ChannelListingsViewHolder
import com.zenvelio.iptv.front.main.previews.ChannelPreviewViewHolder
import com.zenvelio.iptv.front.main.previews.ChannelPreviewsAdapter
import com.zenvelio.iptv.front.main.sync.ListsScrollSyncHelper
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.AppNetworkInfo
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.hideSoftKeyboard
import com.zenvelio.iptv.uiutils.LoaderScreen
import com.zenvelio.iptv.utils.getChannelGroupName
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import unnamed.ChannelSelectListener
import unnamed.FavoriteChannelClickHandler
import unnamed.GroupTabRunnable
import unnamed.PreviewStreamUrlRequester
import unnamed.PromoCodeAcceptedHandler
import unnamed.ReturnToTopListener
import unnamed.TabSelectRunnable

/**
 * Implements the tab and drawer listeners and the previews adapter callback, so play and detail
 * taps on a preview are reported back here.
 */
class MainActivity : AppBaseActivity(),
    TabLayout.OnTabSelectedListener,
    NavigationView.OnNavigationItemSelectedListener,
    ChannelPreviewsAdapter.Callback
{
    // Each success emits one programme and channel pair, which setEpgFor stores and shows.
    private val epgViewModel by viewModel<ChannelsEpgViewModel>()
    private val channelGroupsViewModel by viewModel<ChannelGroupsViewModel>()
    private val channelPlayUrlViewModel by viewModel<ChannelPlayUrlViewModel>()
    // Its channelGroups results go to onGroupsUpdated, which refreshes the shown group in place
    // instead of rebuilding the tabs.
    internal val channelUpdateViewModel by viewModel<ChannelUpdateViewModel>()
    private val activatePromoCodeViewModel by viewModel<ActivatePromoCodeViewModel>()

    // Group whose channels are shown. addTabs sets it only while it is null, changeGroup replaces
    // it, and onGroupsUpdated swaps in the fresh copy with the same id.
    internal var channelGroup: ChannelGroup? = null
    // Written to prefs by saveTabState and read back in onResume, so the list returns to the same
    // channel after another screen.
    private var selectedChannelPosition: Int = 0
    private var selectedGroupPosition: Int = 0
    private var channelListingsAdapter: ChannelListingsAdapter? = null
    private var channelPreviewsAdapter: ChannelPreviewsAdapter? = null
    // The same map instance is handed to both adapters, so a write here is visible to both. It is
    // cleared on each group change so programmes from the old group are not kept.
    private val epgByChannel = mutableMapOf<Channel, ChannelEpgProgramme>()
    // When true, the next onTabSelected keeps the restored channel position instead of resetting
    // it to 0. It is consumed on that first call.
    private var returnedFromAction: Boolean = false
    private var searchView: SearchView? = null
    // Posted 300 ms after each search keystroke and removed on the next keystroke and in onPause,
    // so only the last keystroke in a burst starts playback at the top of the filtered list.
    val runnable = Runnable {
        scrollSyncHelper?.goAndPlayAtPosition(0)
    }
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    // Null until onCreate builds it, which is why every use is a safe call.
    private var scrollSyncHelper: ListsScrollSyncHelper? = null

    // Clears the cached groups before the request, so the groups observer rebuilds the tabs from
    // the fresh answer only. The current positions are saved first so selectTabAt can restore
    // them.
    internal fun reloadGroups() {
        cachedData.tvGroups.clear()
        saveTabState()
        // Uses the country of the first configured locale, for example the country of en_US,
        // together with the adult flag to choose the groups.
        channelGroupsViewModel.getChannelsBy(
            ConfigurationCompat.getLocales(resources.configuration)[0].country,
            prefs.adultAllowed
        )
    }

    // Keeps the tab and channel positions in prefs and marks the next tab selection as a return,
    // so the channel position survives it.
    private fun saveTabState() {
        // selectedTabPosition is -1 when no tab is selected, and the current position is then kept.
        // The fallback 0 applies only when the TabLayout is missing.
        selectedGroupPosition = findViewById<TabLayout>(R.id.main_activity_tab_layout)?.selectedTabPosition
            ?.let { if (it >= 0) it else selectedGroupPosition } ?: 0
        prefs.apply {
            selectedChannelPosition = this@MainActivity.selectedChannelPosition
            selectedGroupPosition = this@MainActivity.selectedGroupPosition
            returnedFromAction = true
        }
    }

    // Does nothing but show an error when there is no internet. Otherwise toFullScreen picks the
    // player or the channel details screen. On mobile data the navigation runs only from the
    // dialog's callback. The current time is passed as the start point.
    internal fun openChannel(channel: Channel, toFullScreen: Boolean) {
        if (!AppNetworkInfo.isInternetAvailable(applicationContext)) {
            DialogManager.showErrorNotification(
                this,
                getString(R.string.error_no_internet_connection)
            )
        } else {
            if (toFullScreen) {
                if (AppNetworkInfo.isConnectedAndMobileData(applicationContext)) {
                    DialogManager.showConnectedToMobileDataDialog(this, toFullScreen) {
                        Navigation.navigateToChannelPlayer(
                            this,
                            channel,
                            channelGroup,
                            null,
                            DateTime.now()
                        )
                    }
                } else {
                    Navigation.navigateToChannelPlayer(
                        this,
                        channel,
                        channelGroup,
                        null,
                        DateTime.now()
                    )
                }
            } else {
                if (AppNetworkInfo.isConnectedAndMobileData(applicationContext)) {
                    DialogManager.showConnectedToMobileDataDialog(this, toFullScreen) {
                        Navigation.navigateToChannelActivity(
                            this,
                            channelGroup,
                            channel,
                            null,
                            DateTime.now()
                        )
                    }
                } else {
                    Navigation.navigateToChannelActivity(
                        this,
                        channelGroup,
                        channel,
                        null,
                        DateTime.now()
                    )
                }
            }
        }
    }

    // An open drawer is closed first, and only a second back press leaves the screen.
    override fun onBackPressed() {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.let { drawer ->
            if (drawer.isDrawerOpen(GravityCompat.START)) findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                GravityCompat.START
            ) else super.onBackPressed()
        } ?: super.onBackPressed()
    }

    // Builds the views, helper and adapters and registers the observers here. Groups are requested
    // later, in onResume.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.main_activity_toolbar))
        // The toolbar's own icon and title views are hidden, and the text set through title shows
        // in the action bar instead.
        findViewById<AppCompatImageView>(R.id.toolbar_icon).visibility = View.GONE
        title = getString(R.string.tv_text)
        findViewById<AppCompatTextView>(R.id.toolbar_title).visibility = View.GONE

        findViewById<DrawerLayout>(R.id.drawer_layout)?.let { drawer ->
            val toggle = ActionBarDrawerToggle(
                this,
                drawer,
                findViewById(R.id.main_activity_toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )
            drawer.addDrawerListener(toggle)
            toggle.syncState()
        }

        // The helper gets both lists so it can keep their scroll positions aligned and play the
        // preview at a position.
        scrollSyncHelper = ListsScrollSyncHelper(
            applicationContext,
            prefs,
            PreviewStreamUrlRequester(this)
        ).apply {
            this.setLists(
                findViewById<RecyclerView>(R.id.channels_list),
                findViewById<RecyclerView>(R.id.channel_preview_list)
            )
        }
        // Both adapters read the same epgByChannel map.
        channelPreviewsAdapter = ChannelPreviewsAdapter(epgByChannel, this)
        channelListingsAdapter = ChannelListingsAdapter(
            epgByChannel,
            ChannelSelectListener(this),
            ReturnToTopListener(this),
            FavoriteChannelClickHandler(this)
        )
        findViewById<RecyclerView>(R.id.channel_preview_list)?.adapter = channelPreviewsAdapter
        findViewById<RecyclerView>(R.id.channels_list)?.adapter = channelListingsAdapter

        // The drawer shows only the TV and video club sections of this group.
        // onNavigationItemSelected still routes the hidden ones if they are ever chosen.
        findViewById<NavigationView>(R.id.nav_view)?.menu?.apply {
            findItem(R.id.menu_shop)?.isVisible = false
            findItem(R.id.menu_home)?.isVisible = false
            findItem(R.id.menu_my_arena)?.isVisible = false
            findItem(R.id.menu_radio)?.isVisible = false
            findItem(R.id.menu_tv)?.isVisible = true
            findItem(R.id.menu_video_club)?.isVisible = true

            findViewById<NavigationView>(R.id.nav_view)
                .setNavigationItemSelectedListener(this@MainActivity)
        }

        findViewById<TabLayout>(R.id.main_activity_tab_layout)?.addOnTabSelectedListener(this)

        channelUpdateViewModel.channelGroups.observe(this) { resource ->
            when (resource) {
                is DataResource.Success -> onGroupsUpdated(resource.body)
                is DataResource.Error -> {
                    Timber.e(resource.body?.message)
                    showMessage(resource.body?.message)
                }

                is DataResource.UnknownError -> resource.error?.printStackTrace()
                is DataResource.Loading -> {
                }
            }
        }

        // A resolved play URL goes to the helper together with the player held by the base
        // activity, so the preview in view can start.
        channelPlayUrlViewModel.playUrl.observe(this) { resource ->
            when (resource) {
                is DataResource.Success -> {
                    val response = resource.body
                    scrollSyncHelper?.onGetPlayResourceSuccess(exoHelper, response)
                }

                is DataResource.Error -> {
                    Timber.e(resource.body?.message)
                    showMessage(resource.body?.message)
                }

                is DataResource.UnknownError -> resource.error?.printStackTrace()
                is DataResource.Loading -> {
                }
            }
        }

        // Only successful EPG results are used. Errors leave the row without programme text.
        epgViewModel.currentEpgProgramme.observe(this) { resource ->
            when (resource) {
                is DataResource.Success -> setEpgFor(resource.body)
                is DataResource.Error -> {
                }

                is DataResource.Loading -> {
                }

                is DataResource.UnknownError -> {
                }
            }
        }

        // Loading hides the tabs and lists behind the loader. Success shows them again, rebuilds
        // the tabs from the cache and selects the saved group.
        channelGroupsViewModel.groups.observe(this) { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // An empty group list means the session is no longer valid
                    if (resource.body.isEmpty()) {
                        logoutBroadcastDelegate?.sendLogoutBroadcast()
                    } else {
                        // Stored in the shared cache first, because addTabs and changeGroup read
                        // groups and channels from there, not from this response.
                        cachedData.updateGroups(resource.body, true)
                        findViewById<AppBarLayout>(R.id.main_activity_app_bar_layout)?.isVisible =
                            true
                        findViewById<LoaderScreen>(R.id.main_activity_Loading)?.isVisible = false
                        findViewById<TabLayout>(R.id.main_activity_tab_layout)?.isVisible = true
                        findViewById<RecyclerView>(R.id.channel_preview_list)?.isVisible = true
                        findViewById<RecyclerView>(R.id.channels_list)?.isVisible = true
                        addTabs(findViewById<TabLayout>(R.id.main_activity_tab_layout))
                        // If the saved index is beyond the new tab count, getTabAt returns null
                        // and the posted runnable receives a null tab.
                        selectTabAt(selectedGroupPosition)
                    }
                }

                is DataResource.Error -> {
                    findViewById<AppBarLayout>(R.id.main_activity_app_bar_layout)?.isVisible = true
                    DialogManager.showErrorNotification(this, resource.body?.message)
                }

                is DataResource.UnknownError -> {
                    findViewById<AppBarLayout>(R.id.main_activity_app_bar_layout)?.isVisible = true
                    // On an unknown failure the error is shown with no server message.
                    DialogManager.showErrorNotification(this, Text.EMPTY)
                }

                is DataResource.Loading -> {
                    findViewById<TabLayout>(R.id.main_activity_tab_layout)?.isVisible = false
                    findViewById<RecyclerView>(R.id.channel_preview_list)?.isVisible = false
                    findViewById<RecyclerView>(R.id.channels_list)?.isVisible = false
                    findViewById<LoaderScreen>(R.id.main_activity_Loading)?.isVisible = true
                    findViewById<LoaderScreen>(R.id.main_activity_Loading)
                        ?.setLoadingText(R.string.loading_channels_text)
                }
            }
        }

        activatePromoCodeViewModel.data.observe(this, ::handlePromoCodeResponse)
    }

    // Only a success is acted on. The stored register-time promo code is removed so it is not sent
    // again. A missing server code is passed to the dialog as -1.
    private fun handlePromoCodeResponse(resource: DataResource<ErrorResponse, ResourceError>) {
        if (resource is DataResource.Success) {
            prefs.remove("promo_code_on_register")
            DialogManager.showPromoCodeAcceptedDialog(
                this,
                resource.body.error?.message,
                resource.body.error?.serverErrorCode?.toValue() ?: -1,
                PromoCodeAcceptedHandler(this)
            )
        }
    }

    // Builds the search action. Opening it hides the other menu items, closing it restores them,
    // and typing filters both lists.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.menuItemSearch)
        val searchView = searchItem.actionView as SearchView
        this.searchView = searchView
        searchView.findViewById<ImageView>(R.id.search_button).run {
            setImageResource(R.drawable.ic_search_white)
        }
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Starts collapsed to the icon. Expanding the menu item de-iconifies the view, so one tap
        // opens the text field.
        searchView.setIconifiedByDefault(true)
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                searchView.isIconified = false
                return true
            }
        })
        searchView.setOnSearchClickListener {
            setMenuItemsVisibility(menu, searchItem, false)
        }
        // Clears focus, collapses the item and then restores the other menu items, in that order.
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                searchView.clearFocus()
                searchItem.collapseActionView()
                searchView.onActionViewCollapsed()
                setMenuItemsVisibility(menu, searchItem, true)
                return true
            }
        })
        // Each change cancels any pending replay and filters both adapters with the same text, so
        // the lists stay aligned. It then schedules a replay from position 0 after 300 ms. Typing
        // "ne" quickly filters twice but replays once.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                Timber.e(newText)
                mainHandler.removeCallbacks(runnable)
                channelListingsAdapter!!.filter.filter(newText)
                channelPreviewsAdapter!!.filter.filter(newText)
                mainHandler.postDelayed(runnable, 300)
                return true
            }

            // Returning false leaves submit to the SearchView's default handling with the
            // searchable info set above.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        searchItem.actionView = searchView
        return true
    }

    // Removes these keys so a later fresh launch does not restore a return state. The helper is
    // cleaned up before the base class is destroyed.
    override fun onDestroy() {
        prefs.remove(ApplicationConstants.IS_UP_TO_DATE)
        prefs.remove(RETURNED_FROM_ACTION)
        findViewById<TabLayout>(R.id.main_activity_tab_layout)?.removeOnTabSelectedListener(this)
        scrollSyncHelper?.cleanup()
        super.onDestroy()
    }

    // The TV item is checked again because this screen stays the TV section whatever is picked.
    // Every item is reported as handled.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<NavigationView>(R.id.nav_view)?.setCheckedItem(R.id.menu_tv)
        findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.menu_home -> Navigation.navigateToHomeActivity(this)
            R.id.menu_video_club -> Navigation.navigateToVodHomeActivity(this)
            R.id.menu_radio -> Navigation.navigateToRadioListActivity(this)
            R.id.menu_shop -> StoreInfoDialogFragment
                .newInstance()
                .show(
                    supportFragmentManager,
                    "storeInfoDialogFragment"
                )

            // The self care URL is requested through the base class view model. This class
            // registers no observer for it.
            R.id.menu_my_arena -> selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            R.id.menu_contact -> Navigation.navigateToContactActivity(this)
            R.id.menu_info -> Navigation.navigateToInfoActivity(this)
            R.id.menu_logout -> {
                // The cache is cleared before the logout broadcast, so no other screen can read
                // this user's groups.
                cachedData.clearCacheData()
                logoutBroadcastDelegate?.sendLogoutBroadcast()
            }

            R.id.menu_settings -> Navigation.navigateToSettingsActivity(this)
            R.id.menu_promo_code -> {
                DialogManager.showInputPromoCodeDialog(this) { promoCode ->
                    activatePromoCodeViewModel.activateBy(promoCode)
                }
            }
        }
        return true
    }

    // Stops the preview and drops any pending search replay, so nothing plays while the screen is
    // hidden. Positions are then saved for onResume.
    override fun onPause() {
        super.onPause()
        scrollSyncHelper?.visibleStatus(false)
        scrollSyncHelper?.resetVideoView()
        mainHandler.removeCallbacks(runnable)
        saveTabState()
    }

    // The position is looked up in the previews adapter, and 0 is used when the adapter is
    // missing.
    override fun onPlayPreviewClicked(channel: Channel) {
        openChannel(channel, true)
        selectedChannelPosition = channelPreviewsAdapter?.getPosition(channel) ?: 0
    }

    // Restores the saved positions and the return flag before reloadGroups, so the tab rebuilt
    // from the new groups reopens at the saved channel.
    override fun onResume() {
        super.onResume()
        scrollSyncHelper?.visibleStatus(true)
        findViewById<NavigationView>(R.id.nav_view)?.setCheckedItem(R.id.menu_tv)
        selectedChannelPosition = prefs.selectedChannelPosition
        selectedGroupPosition = prefs.selectedGroupPosition
        returnedFromAction = prefs.returnedFromAction
        findViewById<LoaderScreen>(R.id.main_activity_Loading)?.isVisible = false
        reloadGroups()
    }

    // A tab chosen by the user starts at the first channel. A selection made right after a return
    // keeps the restored position.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (returnedFromAction) {
            returnedFromAction = false
        } else {
            selectedChannelPosition = 0
        }
        val group = tab?.tag as ChannelGroup?
        hideSoftKeyboard()
        // An open search is cleared and collapsed, because the filter belongs to the previous
        // group's lists.
        searchView?.run {
            if (!this.isIconified) {
                this.setQuery(Text.EMPTY, false)
                this.isIconified = true
            }
        }
        // The group switch is posted to the tab strip's queue, while playback is requested at once
        // with the chosen position.
        tab?.parent?.run {
            post(GroupTabRunnable(this@MainActivity, group))
        }
        scrollSyncHelper?.goAndPlayAtPosition(selectedChannelPosition)
    }

    override fun showDetailsForPreview(channel: Channel) {
        // Only channels that provide EPG open the details screen. Taps on other previews are
        // ignored.
        if (channel.epgProvided) {
            openChannel(channel, false)
            selectedChannelPosition = channelPreviewsAdapter?.getPosition(channel) ?: 0
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Asks for the play URL of the preview in view; the answer reaches the playUrl observer.
     */
    internal fun getStreamUrl(channelId: Int?) {
        // Always asks for the non-full-screen variant on the mobile platform, using the app name
        // from the base activity.
        channelPlayUrlViewModel.getStreamUrl(false, channelId, appName, Platform.MOBILE)
    }

    // Rebuilds every tab from the cached groups. Each tab's tag holds its group, which
    // onTabSelected reads back. A group with no type counts as not protected.
    private fun addTabs(tabLayout: TabLayout?) {
        tabLayout?.removeAllTabs()
        cachedData.tvGroups.forEach { channelGroup ->
            // Empty protected groups are hidden unless adult content is allowed
            if (channelGroup.typeVodContent?.isProtected() != true || prefs.adultAllowed || channelGroup.channels.isNotEmpty()) {
                val tabView =
                    LayoutInflater.from(this).inflate(R.layout.group_tab_layout, null).apply {
                        val tabTextView: TextView = this.findViewById(R.id.tabText)
                        tabTextView.text = this@MainActivity.getChannelGroupName(channelGroup.name)
                    }
                // Only the first group that gets a tab becomes the current group, and only when
                // none is set yet.
                if (this.channelGroup == null) {
                    this.channelGroup = channelGroup
                }
                tabLayout?.addTab(tabLayout.newTab().setCustomView(tabView).setTag(channelGroup))
            }
        }
    }

    // Selection is posted to run after the tabs added by addTabs are laid out. The tab may be null
    // if the index is out of range.
    private fun selectTabAt(index: Int) {
        val tab = findViewById<TabLayout>(R.id.main_activity_tab_layout)?.getTabAt(index)
        findViewById<TabLayout>(R.id.main_activity_tab_layout)
            ?.post(TabSelectRunnable(this@MainActivity, tab))
    }

    // Stops the playing previews before swapping lists. Channels come from the cache by group id,
    // while EPG is requested for the group's own channel list. A null group clears channelGroup
    // and leaves both adapters as they were.
    fun changeGroup(group: ChannelGroup?) {
        scrollSyncHelper?.checkAndRemovePlayingViews()
        channelGroup = group?.run {
            val channels = cachedData.findChannelsForGroup(group.id)
            channelListingsAdapter?.setChannels(channels)
            channelPreviewsAdapter?.updateChannels(channels)
            epgByChannel.clear()
            group
        }
        epgViewModel.getEpgFor(group?.channels)
        findViewById<TabLayout>(R.id.main_activity_tab_layout)?.selectedTabPosition
    }

    // Replaces the cached groups and refreshes the lists only for the group already shown, matched
    // by id. For example, if group 5 is shown and the response has group 5, its new channels
    // replace the old ones. If the response lacks group 5, the lists stay as they are.
    private fun onGroupsUpdated(response: List<ChannelGroup>) {
        cachedData.tvGroups.apply {
            clear()
            addAll(response)
        }
        val actualGroup = response.firstOrNull { group -> group.id == channelGroup?.id }
        if (actualGroup?.id == channelGroup?.id) {
            channelGroup = actualGroup
            // Updating the previews rebinds every row, which releases the playing preview, so
            // playback starts again at the preview in view, read before the update.
            val previewInView = (findViewById<RecyclerView>(R.id.channel_preview_list)?.layoutManager
                as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
            channelListingsAdapter?.updateChannels(actualGroup?.channels)
            actualGroup?.channels?.let { channelPreviewsAdapter?.updateChannels(it) }
            epgByChannel.clear()
            epgViewModel.getEpgFor(actualGroup?.channels)
            if (previewInView != RecyclerView.NO_POSITION) scrollSyncHelper?.goAndPlayAtPosition(previewInView)
        }
    }

    // Looks up the channel's row in each list. findViewHolderForAdapterPosition returns null for
    // rows not currently laid out, so only rows on screen are updated directly. Every pair is
    // still kept in the shared map.
    private fun setEpgFor(data: Pair<ChannelEpgProgramme, Channel>) {
        val listingsViewHolder =
            channelListingsAdapter?.let { adapter ->
                findViewById<RecyclerView>(R.id.channels_list)?.findViewHolderForAdapterPosition(
                    adapter.getPosition(data.second)
                )
            } as? ChannelListingsViewHolder
        val previewsViewHolder =
            channelPreviewsAdapter?.let { adapter ->
                findViewById<RecyclerView>(R.id.channel_preview_list)?.findViewHolderForAdapterPosition(
                    adapter.getPosition(data.second)
                )
            } as? ChannelPreviewViewHolder
        if (channelListingsAdapter != null && channelPreviewsAdapter != null) {
            epgByChannel[data.second] = data.first
            listingsViewHolder?.setEpgForChannel(data.first)
            previewsViewHolder?.setEpgForChannel(data.first)
        }
    }

    // Toggles every item except the search item. Showing the items also calls
    // invalidateOptionsMenu, which rebuilds the menu through onCreateOptionsMenu. Hiding them also
    // hides the toolbar icon.
    private fun setMenuItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val menuItem: MenuItem = menu.getItem(i)
            if (menuItem != exception) {
                menuItem.isVisible = visible
            }
        }
        if (visible) {
            invalidateOptionsMenu()
        } else {
            findViewById<ImageView>(R.id.toolbar_icon).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Prefs key that onDestroy removes along with the up-to-date flag.
         */
        const val RETURNED_FROM_ACTION = "returned_from_action"
    }
}

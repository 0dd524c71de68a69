/*
 * Shows radio stations split into group tabs, filters them through a toolbar search view, and
 * plays the chosen station with an ExoPlayer instance held by the activity. onCreate registers
 * LiveData observers, and onResume asks for the groups. handleRadioGroupsUpdate switches between
 * the loading and list views and hands each successful result to addContent, which builds the tabs
 * once and sends tab selection to onGroupChanged to fill the adapter. Play taps from the adapter
 * go to onPlayButtonClicked, which releases and rebuilds the player for each station, and onPause
 * tears it down again. Tab building, group changes and in-place radio updates all read and write
 * groups and selectedGroup.
 */
package com.zenvelio.iptv.front.radio

import android.app.SearchManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.models.radio.RadioListItem
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.viewmodels.radio.RadioGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.radio.RadioUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.AppNetworkInfo
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.addDecoration
import com.zenvelio.iptv.utils.getRadioGroupName
import kotlinx.android.synthetic.main.activity_radio_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.PromoCodeAcceptedCallback

/**
 * Besides the activity role, it receives group switches from SwitchRadioGroupFragment (handled by
 * the same onGroupChanged as the tabs), drawer item clicks, and player events, of which only
 * onPlayerError is overridden.
 */
class RadioListActivity : AppBaseActivity(), SwitchRadioGroupFragment.OnGroupChangedListener,
    NavigationView.OnNavigationItemSelectedListener, Player.EventListener {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these must be first touched on the main thread,
     * as the observe calls in onCreate do.
     */
    private val radioGroupsViewModel: RadioGroupsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RadioGroupsViewModel>()
    }

    private val radioUpdateViewModel: RadioUpdateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RadioUpdateViewModel>()
    }

    private val promoCodeViewModel: ActivatePromoCodeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ActivatePromoCodeViewModel>()
    }

    /**
     * Null until onCreate assigns it, so every use goes through a safe call.
     */
    private var adapter: RadioListAdapter? = null
    /**
     * The station currently playing, or null when stopped. onPlayButtonClicked compares it by
     * radio name to tell a stop tap from a switch.
     */
    private var selectedItem: RadioListItem? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Written by releasePlayer and read by initializePlayer, so a rebuilt player starts at the
     * last window index.
     */
    private var playerWindowIndex = 0
    /**
     * On the first load this becomes the first tab's group. It then survives reloads, so the
     * onGroupChanged call in addContent restores the same group.
     */
    private var selectedGroup: RadioGroup? = null
    /**
     * Refreshed from the tab layout after every load and every tab selection.
     */
    private var selectedTabPosition = 0
    var groups: MutableList<RadioGroup> = mutableListOf()

    /**
     * Replaces the contents of groups with radioGroups. An empty result waits on the offline
     * dialog when there is no connection, and its retry asks the view model for radios again.
     * Online, an empty result is kept as it is.
     */
    fun addContent(radioGroups: List<RadioGroup>) {
        groups.clear()
        groups.addAll(radioGroups)
        if (groups.isEmpty()) {
            if (!AppNetworkInfo.isInternetAvailable(applicationContext)) {
                DialogManager.showOfflineDialog(this) { radioGroupsViewModel.getRadios() }
            }
        } else {
            // Tabs are built only on the first non-empty load. Later loads keep the existing tabs,
            // and groups then stays in view-model order. Lookups go by id, so the order does not
            // matter.
            if (radio_activity_tab_layout.tabCount == 0) {
                val newGroups = mutableListOf<RadioGroup>()
                // Maps the stored locale to the group name that should come first. Any other
                // locale maps to the fallback name, which is moved first only if a group has that
                // name.
                val locale = when (prefs.locale) {
                    "sr_RS" -> "Srbija"
                    "hr_HR" -> "Hrvatska"
                    "mk_MK" -> "Makedonija"
                    "bs_BA" -> "Bosna i Hercegovina"
                    else -> "Ostalo"
                }
                // Example: groups [A, Srbija, B] with locale sr_RS gives [Srbija, A, B].
                newGroups.addPrioritizedGroups(groups, locale)
                for (group in newGroups) {
                    val view = LayoutInflater.from(this).inflate(R.layout.group_tab_layout, null)
                    val tab = view.findViewById<TextView>(R.id.tabText)
                    tab.text = getRadioGroupName(group.name)
                    // Only the first group added is taken, which is the prioritized one when it
                    // exists. A selection made earlier is kept.
                    if (selectedGroup == null) {
                        selectedGroup = group
                    }
                    // The tag carries the RadioGroup itself, and onTabSelected reads it back from
                    // there.
                    radio_activity_tab_layout?.addTab(radio_activity_tab_layout.newTab().setCustomView(view).setTag(group))
                }
                groups = newGroups
            }
            selectedTabPosition = radio_activity_tab_layout?.selectedTabPosition ?: 0
            // Clearing first keeps one listener per load. Without it, each reload would stack
            // another listener, and a single tab tap would call onGroupChanged several times.
            radio_activity_tab_layout?.clearOnTabSelectedListeners()
            radio_activity_tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {}

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabSelected(tab: TabLayout.Tab) {
                    selectedTabPosition = radio_activity_tab_layout?.selectedTabPosition ?: 0
                    onGroupChanged(tab.tag as RadioGroup?)
                }
            })
            // No selection listener is attached while the tabs are added, so the adapter is filled
            // explicitly here for the current group.
            onGroupChanged(selectedGroup)
        }
    }

    // Puts the group named after the current locale first, followed by all the others.
    private fun MutableList<RadioGroup>.addPrioritizedGroups(groups: MutableList<RadioGroup>, locale: String?) {
        // find takes the first match, and the loop below skips every group with that name. Any
        // further groups named like the locale are therefore dropped.
        val prioritizedGroup = groups.find {
            it.name == locale
        }
        if (prioritizedGroup != null) {
            this.add(prioritizedGroup)
        }
        for (group in groups) {
            if ((group.name != locale)) {
                this.add(group)
            }
        }
    }

    fun initializePlayer() {
        // Does nothing while a player exists, which is why the switching paths call releasePlayer
        // first.
        if (null == player) {
            val newPlayer = exoHelper.initializePlayer()
            newPlayer.addListener(this)
            // A saved index that the timeline cannot hold throws IllegalSeekPositionException, and
            // the player then falls back to its default position.
            try {
                newPlayer.seekToDefaultPosition(playerWindowIndex)
            } catch (e: IllegalSeekPositionException) {
                newPlayer.seekToDefaultPosition()
            }
            // ICY entries carry stream titles. runOnUiThread runs the adapter update at once on
            // the main thread and posts it from any other thread.
            newPlayer.addMetadataOutput { metadata: Metadata ->
                for (i in 0 until metadata.length()) {
                    val entry = metadata[i]
                    if (entry is IcyInfo) {
                        runOnUiThread { adapter?.updateCurrentlyPlaying(entry) }
                    }
                }
            }
            // Playback starts as soon as a later prepare has loaded the source.
            newPlayer.playWhenReady = true
            player = newPlayer
        }
    }

    private fun handlePromoCodeResponse(resource: DataResource<*, *>) {
        when (resource) {
            is DataResource.Success<*> -> {
                // Drops the stored promo code once the server accepts one.
                prefs.remove("promo_code_on_register")
                // The cast lets the next lines read body as ErrorResponse. The dialog takes the
                // message and code from its error field, with -1 when no code is present. Other
                // states are ignored.
                resource.body as ErrorResponse
                DialogManager.showPromoCodeAcceptedDialog(
                    activity = this,
                    message = resource.body.error?.message,
                    code = resource.body.error?.serverErrorCode?.toValue() ?: -1,
                    callback = PromoCodeAcceptedCallback(this)
                )
            }
            else -> {
            }
        }
    }

    private fun handleRadioGroupsUpdate(resource: DataResource<*, *>?) {
        // Loading hides the tabs and list but leaves the app bar alone. Error restores the app bar
        // and hides the loader, leaving tabs and list as they were. UnknownError only hides the
        // loader. Null falls to the empty branch.
        when (resource) {
            is DataResource.Success<*> -> {
                radio_activity_app_bar_layout?.isVisible = true
                radio_activity_loading?.isVisible = false
                radio_activity_tab_layout?.isVisible = true
                radio_list?.isVisible = true
                // Unchecked cast. The success body must be a list of RadioGroup.
                addContent(resource.body as List<RadioGroup>)
            }
            is DataResource.Loading -> {
                radio_activity_tab_layout?.isVisible = false
                radio_list?.isVisible = false
                radio_activity_loading?.isVisible = true
                radio_activity_loading?.setLoadingText(R.string.loading_ratios_text)
            }
            is DataResource.Error<*> -> {
                radio_activity_app_bar_layout?.isVisible = true
                radio_activity_loading?.isVisible = false
                DialogManager.showErrorNotification(this, (resource.body as ResourceError?)?.message)
            }
            is DataResource.UnknownError -> {
                radio_activity_loading?.isVisible = false
                DialogManager.showErrorNotification(this, resource.error?.message)
            }
            else -> {
            }
        }
    }

    /**
     * Refreshes the selected group's radios without touching the tabs. If the selected group's id
     * is no longer present, the adapter keeps its old rows.
     */
    private fun handleRadioUpdate(resource: DataResource<*, *>) {
        when (resource) {
            is DataResource.Success<*> -> {
                groups.clear()
                groups.addAll(resource.body as List<RadioGroup>)
                val group = groups.find { it.id == selectedGroup?.id }
                if (group != null) {
                    selectedGroup = group
                    adapter?.updateRadios(group.radios)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A tap on a row marked as playing goes to the update view model, whose result returns through
     * handleRadioUpdate. Otherwise, tapping the station already held in selectedItem stops it, and
     * tapping any other station switches to it. Stations count as the same when their names match.
     */
    private fun onPlayButtonClicked(
        item: RadioListItem,
        radioIndex: Int,
        isCurrentlyPlaying: Boolean
    ) {
        if (isCurrentlyPlaying) {
            radioUpdateViewModel.update(item.radio, radioIndex)
        } else {
            // Built before the branch because both start paths need it. The stop path ignores it.
            val mediaSource =
                exoHelper.buildProgMediaSource(Uri.parse(item.radio.radioUrl), appName)

            if (null != selectedItem) {
                if (selectedItem?.radio?.name == item.radio.name) {
                    releasePlayer()
                    selectedItem = null
                    // Requires a non-null radio name.
                    adapter?.setPlaying(item.radio.name!!, radioIndex)
                    // The list view keeps the screen awake only while a station plays.
                    radio_list?.keepScreenOn = false
                } else {
                    releasePlayer()
                    selectedItem = item
                    // releasePlayer nulled the field, so this builds a fresh player that seeks to
                    // the window index saved from the previous one.
                    initializePlayer()
                    // The media source must be set before prepare, or prepare has nothing to load.
                    player?.setMediaSource(mediaSource)
                    player?.prepare()
                    adapter?.setPlaying(item.radio.name!!, radioIndex)
                    radio_list?.keepScreenOn = true
                }
            } else { // never played
                selectedItem = item
                initializePlayer()
                player?.setMediaSource(mediaSource)
                player?.prepare()
                adapter?.setPlaying(item.radio.name!!, radioIndex)
                radio_list?.keepScreenOn = true
            }
        }
    }

    /**
     * Stops playback before asking for radios again. The result arrives through the radioGroups
     * observer, and the tabs are not rebuilt because they already exist.
     */
    internal fun refreshData() {
        cachedData.tvGroups.clear()
        cleanupViewModel.clearDb()

        adapter?.resetPlaying()
        releasePlayer()
        radioGroupsViewModel.getRadios()
    }

    /**
     * Uses an identity check, so only the search item keeps its visibility. Showing items again
     * goes through invalidateOptionsMenu, which runs onCreateOptionsMenu again, while hiding also
     * hides toolbar_icon.
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item !== exception) item.isVisible = visible
        }
        if (visible) {
            invalidateOptionsMenu()
        } else {
            toolbar_icon.visibility = View.GONE
        }
    }

    /**
     * The window index is saved before release for the next initializePlayer. Nulling player lets
     * that call build a new one.
     */
    fun releasePlayer() {
        player?.run {
            playerWindowIndex = currentWindowIndex
            release()
        }
        player = null
    }

    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is closed.
     */
    override fun onBackPressed() {
        if (drawer_layout?.isDrawerOpen(GravityCompat.START) == true) {
            drawer_layout?.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The adapter and views are set up before the observers are registered, because LiveData
     * delivers its latest value once the activity starts and the handlers use both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_list)

        // The adapter reports the item, its position and whether it was already playing.
        adapter = RadioListAdapter { item, position, playing ->
            onPlayButtonClicked(item, position, playing)
        }

        setSupportActionBar(radio_activity_toolbar)

        toolbar_icon.visibility = View.GONE
        title = getString(R.string.radio_text)
        toolbar_title.visibility = View.GONE

        val drawerToggle = ActionBarDrawerToggle(
            /* activity = */ this,
            /* drawerLayout = */ drawer_layout,
            /* toolbar = */ radio_activity_toolbar,
            /* openDrawerContentDescRes = */ R.string.navigation_drawer_open,
            /* closeDrawerContentDescRes = */ R.string.navigation_drawer_close,
        )

        drawer_layout?.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        // The drawer hides shop, home, my-arena and radio entries here and shows TV and video
        // club.
        nav_view?.menu?.findItem(R.id.menu_shop)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_home)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_my_arena)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_radio)?.isVisible = false

        nav_view?.menu?.findItem(R.id.menu_tv)?.isVisible = true
        nav_view?.menu?.findItem(R.id.menu_video_club)?.isVisible = true
        nav_view.setNavigationItemSelectedListener(this)

        radio_list?.layoutManager = LinearLayoutManager(this)
        radio_list?.adapter = adapter
        radio_list?.addDecoration()

        radioUpdateViewModel.radio.observe(this, Observer { resource ->
            handleRadioUpdate(resource)
        })

        radioGroupsViewModel.radioGroups.observe(this, Observer { resource ->
            handleRadioGroupsUpdate(resource)
        })

        promoCodeViewModel.data.observe(this, Observer { resource ->
            handlePromoCodeResponse(resource)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_radio_list, menu)
        val searchView: SearchView
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val menuSearch = menu.findItem(R.id.menuItemSearch)
        searchView = menuSearch.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(true)
        searchView.findViewById<ImageView>(R.id.search_button).setImageResource(R.drawable.ic_search_white)
        menuSearch.setOnActionExpandListener(OnCreateOptionsMenuExpandListener(searchView))
        searchView.setOnSearchClickListener {
            setItemsVisibility(menu, menuSearch, false)
        }
        // Closing collapses the search, brings back the other menu items and refilters the adapter
        // with Text.EMPTY. Returning true marks the close as handled, so SearchView skips its own
        // close handling.
        searchView.setOnCloseListener {
            searchView.clearFocus()
            menuSearch.collapseActionView()
            searchView.onActionViewCollapsed()
            setItemsVisibility(menu, menuSearch, true)
            adapter?.getFilter()?.filter(Text.EMPTY)
            return@setOnCloseListener true
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filters on every keystroke. Submit returns false, so SearchView's own submit
            // handling still runs.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter?.getFilter()?.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        menuSearch.actionView = searchView
        return true
    }

    /**
     * Called both from tab selection and from SwitchRadioGroupFragment. The id lookup works in any
     * list order. A null group or an unknown id still updates selectedGroup but leaves the adapter
     * unchanged.
     */
    override fun onGroupChanged(group: RadioGroup?) {
        selectedGroup = group
        val g = groups.find { it.id == group?.id }
        if (g != null) {
            adapter?.setRadios(g.radios)
        }
    }

    /**
     * Keeps the radio entry checked and closes the drawer before acting on the item. Returning
     * true shows the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        nav_view?.setCheckedItem(R.id.menu_radio)
        drawer_layout?.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.menu_contact -> Navigation.navigateToContactActivity(this)
            R.id.menu_home -> Navigation.navigateToHomeActivity(this)
            R.id.menu_info -> Navigation.navigateToInfoActivity(this)
            R.id.menu_logout -> {
                logoutBroadcastDelegate?.sendLogoutBroadcast()
            }
            R.id.menu_my_arena -> selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            R.id.menu_promo_code -> {
                DialogManager.showInputPromoCodeDialog(this) {
                    promoCodeViewModel.activateBy(it)
                }
            }
            R.id.menu_settings -> Navigation.navigateToSettingsActivity(this)
            R.id.menu_shop -> {
                StoreInfoDialogFragment.newInstance().show(supportFragmentManager, "storeInfoDialogFragment")
            }
            R.id.menu_tv -> Navigation.navigateToMainActivity(this)
            R.id.menu_video_club -> Navigation.navigateToVodHomeActivity(this)
        }
        return true
    }

    /**
     * Logout from the options menu also finishes this activity, unlike the drawer path. Unknown
     * ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_info -> {
                Navigation.navigateToInfoActivity(this)
            }
            R.id.menu_logout -> {
                logoutBroadcastDelegate?.sendLogoutBroadcast()
                this.finish()
            }
            R.id.menu_settings -> {
                Navigation.navigateToSettingsActivity(this)
            }
            R.id.menu_shop -> {
                StoreInfoDialogFragment.newInstance().show(supportFragmentManager, "storeInfoDialogFragment")
            }
            R.id.menu_tv -> {
                Navigation.navigateToMainActivity(this)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Leaving the foreground stops the stream and clears the playing mark, since the player is not
     * kept across pauses.
     */
    override fun onPause() {
        super.onPause()

        adapter?.resetPlaying()
        releasePlayer()
    }

    /**
     * Only decoder initialization failures produce a toast. With no codec name, the cause decides
     * the text: a decoder query failure, a missing secure decoder, or no decoder for the MIME
     * type. A codec name means that codec failed to instantiate. Every other error shows nothing.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        var errorString: String? = null
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            val cause = error.rendererException
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                errorString = if (cause.codecInfo?.name == null) {
                    if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                        getString(R.string.error_querying_decoders)
                    } else if (cause.secureDecoderRequired) {
                        getString(R.string.error_no_secure_decoder, cause.mimeType)
                    } else {
                        getString(R.string.error_no_decoder, cause.mimeType)
                    }
                } else {
                    getString(R.string.error_instantiating_decoder, cause.codecInfo?.name)
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(this, errorString, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Radios are requested on every resume. After the first load, the tabs stay as they are and
     * only the content refreshes.
     */
    override fun onResume() {
        super.onResume()

        nav_view?.setCheckedItem(R.id.menu_radio)
        radioGroupsViewModel.getRadios()
    }
}

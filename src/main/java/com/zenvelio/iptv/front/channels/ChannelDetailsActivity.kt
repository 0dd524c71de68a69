/*
 * Shows a channel detail screen that plays the selected channel inline with ExoPlayer in portrait,
 * or sends it to a Cast receiver when a Cast session is connected, while a fragment container
 * switches between an EPG list and a channel list. Playback runs through playChannel. Without a
 * loaded source it asks ChannelPlayUrlViewModel for a stream URL, and the playUrl observer then
 * installs the returned media source on the player. The player is created in onResume and released
 * in onPause, on each channel change and when casting takes over, and it keeps its window index
 * for the next player. Fullscreen requests, landscape rotation and started EPG programmes open the
 * player screen through Navigation.navigateToChannelPlayer after setting the shared programme,
 * start and skip times. Favourite toggles are written through ChannelUpdateViewModel, and its
 * group updates refresh the current group, the channel, the menu icon and the channel list.
 */
package com.zenvelio.iptv.front.channels

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteActionProvider
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.navigation.NavigationView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelUpdateViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.exo.cast.ChromecastRouteDialogFactory
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.channels.catchup.CatchupBottomSheetFragment
import com.zenvelio.iptv.front.channels.portrait.ChannelFragment
import com.zenvelio.iptv.front.channels.portrait.EpgFragment
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.AppNetworkInfo
import com.zenvelio.iptv.shared.utils.isValidContext
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import unnamed.CastingConnectionCallback

/**
 * Activity that is its own listener for the player, the EPG and channel fragments, the catch-up
 * sheet and the navigation drawer, so all their callbacks land in the overrides below. It forces
 * portrait in onCreate and sets orientation back to unspecified in onResume, which is why the
 * SourceLockedOrientationActivity lint warning is suppressed.
 */
@SuppressLint("SourceLockedOrientationActivity")
class ChannelDetailsActivity : CastAwareActivity(), Player.EventListener,
    EpgFragment.EpgFragmentCallback,
    ChannelFragment.ChannelFragmentCallback,
    CatchupBottomSheetFragment.CatchupCallback,
    NavigationView.OnNavigationItemSelectedListener {

    companion object {
    }

    /**
     * Cleared whenever a non-cast stream URL is installed on the player.
     */
    private var pauseTime: DateTime? = null
    private var mediaRouteMenuItem: MenuItem? = null
    /**
     * Local player. It is null while paused, while casting and between channels; playChannel
     * creates it lazily and releasePlayer nulls it.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Persisted across recreation under the is_in_epg_mode key, both when saving and when
     * restoring state.
     */
    private var isInEpgMode = false
    /**
     * True when the player has no stream yet, so playChannel must request a URL instead of reusing
     * currentVideoUri. onChannelChanged sets it, and the playUrl observer clears it once a source
     * is installed.
     */
    private var playerNeedsSource = false
    /**
     * Stream address from which playChannel can build an HLS source without asking the view model.
     * It is reset to null on channel change and by the fullscreen button.
     */
    private var currentVideoUri: String? = null
    /**
     * Fragment last put into the container. The switch action and the group observer check its
     * type to decide which fragment calls to make.
     */
    private var currentFragment: Fragment? = null
    /**
     * Kept from onCreateOptionsMenu so later channel or favourite changes can redraw its icon. It
     * is null until the menu is built.
     */
    private var favoriteMenuItem: MenuItem? = null
    /**
     * Window index stashed by releasePlayer and used for the first seek of the next player. It is
     * -1 if no player existed at release.
     */
    private var lastWindowIndex: Int = 0

    private val playUrlViewModel by viewModel<ChannelPlayUrlViewModel>()
    private val channelUpdateViewModel by viewModel<ChannelUpdateViewModel>()

    /**
     * Group the channel belongs to, taken from the launching intent or saved state. It is replaced
     * by the group with the same id whenever channelGroups emits.
     */
    private var currentChannelGroup: ChannelGroup? = null

    /**
     * Shows the filled icon and the remove title for a favourite, otherwise the empty icon and the
     * add title. A null channel is treated as not favourite.
     */
    private fun updateFavoriteIcon(menuItem: MenuItem, channel: Channel?) {
        channel?.let { auxChannel ->
            if (auxChannel.favorite) {
                menuItem.setIcon(R.drawable.ic_favorite_selected)
                menuItem.setTitle(R.string.remove_text)
            } else {
                menuItem.setIcon(R.drawable.ic_favorite_unselected)
                menuItem.setTitle(R.string.add_text)
            }
        } ?: let {
            menuItem.setIcon(R.drawable.ic_favorite_unselected)
            menuItem.setTitle(R.string.add_text)
        }
    }

    /**
     * Does nothing for a null channel. With Cast available it sends the programme to the receiver
     * from skipTime. Otherwise it copies programmeStartTime into skipTime and opens the player
     * screen, using the current time when no start time is set. The navigator gets currentChannel,
     * which playChannelFullscreen assigns to the same channel before calling here.
     */
    internal fun startPlayback(castAvailable: Boolean, channel: Channel?) {
        channel?.let { auxChannel ->
            if (castAvailable) {
                castProgramme(auxChannel, currentProgramme, skipTime)
            } else {
                skipTime = programmeStartTime
                programmeDurationInSeconds = currentProgramme?.durationInSeconds

                Navigation.navigateToChannelPlayer(
                    this,
                    currentChannel,
                    currentChannelGroup,
                    currentProgramme,
                    programmeStartTime ?: DateTime.now(),
                    true
                )
            }

            // The title follows the started channel in both the cast and the local branch.
            title = auxChannel.name
        }
    }

    /**
     * Routes a channel to Cast or to the local player. When casting, only the receiver is used and
     * any local player is released. Otherwise a player is created if needed, and then either a
     * stream URL is requested or an HLS source is built from currentVideoUri. After a URL request,
     * the source is attached later by the playUrl observer registered in onCreate.
     */
    private fun playChannel(channel: Channel?) {
        /*from chromecast*/
        if (castingAndConnected) {
            // The comparison uses the requested channel. A re-cast happens only when the
            // receiver's title differs.
            if (channel?.name != castSession?.remoteMediaClient?.mediaInfo?.metadata?.getString(
                    MediaMetadata.KEY_TITLE
                )
            ) {
                castProgramme(channel, currentProgramme, skipTime)
            }
            releasePlayer()
        } else run {
            // onPause and onChannelChanged both null the player, so each of them leads to a fresh
            // player here.
            if (exoPlayer == null) {

                exoPlayer = exoHelper.initializePlayer().apply {
                    addListener(this@ChannelDetailsActivity)
                    findViewById<PlayerView>(R.id.channel_activity_player_view)?.player = this
                    try {
                        // Returns to the window the last player was on. If the player rejects that
                        // index, it falls back to the default position.
                        seekToDefaultPosition(lastWindowIndex)
                    } catch (ex: IllegalSeekPositionException) {
                        seekToDefaultPosition()
                    }
                    playWhenReady = true

                    // A fresh player has no media, so a source is needed unless a stream address
                    // is already known.
                    playerNeedsSource = currentVideoUri == null
                }
            }

            if (playerNeedsSource) {
                if (!AppNetworkInfo.isInternetAvailable(applicationContext)) {
                    // When offline, the URL request is deferred to the lambda handed to the
                    // offline dialog, so nothing loads until that callback runs.
                    DialogManager.showOfflineDialog(this) {
                        playUrlViewModel.getStreamUrl(
                            false,
                            channel?.id,
                            appName,
                            Platform.MOBILE
                        )

                    }
                } else {

                    // When online, the URL is requested right away and the result arrives through
                    // playUrl.
                    playUrlViewModel.getStreamUrl(
                        false,
                        channel?.id,
                        appName,
                        Platform.MOBILE
                    )
                }
            } else if (currentVideoUri != null) {


                // A known address skips the view model and is played directly as HLS.
                val mediaSource: MediaSource = exoHelper.buildHLSMediaSource(
                    Uri.parse(currentVideoUri), appName
                )

                // exoPlayer is non-null here because the block above creates it when it is
                // missing.
                exoPlayer!!.setMediaSource(mediaSource)
                exoPlayer!!.prepare()
            }
        }

        // Assigned after playback starts.
        currentChannel = channel;
    }

    /**
     * stop and memory release from exoPlayer
     */
    private fun releasePlayer() {
        // Stash the current window index
        lastWindowIndex = exoPlayer?.currentWindowIndex ?: -1

        // Release the player
        exoPlayer?.release()
        // Nulling the field makes the next playChannel build a new player instead of reusing the
        // released one.
        exoPlayer = null
    }

    /**
     * Null fragments and a dead activity are ignored. The replace is posted to the container's
     * queue and committed allowing state loss, so a call after state is saved does not throw. If
     * the container view is absent, nothing is shown.
     */
    private fun showFragment(fragment: Fragment?) {
        if (fragment != null && isAlive(this)) {
            findViewById<FrameLayout>(R.id.fragment_container)?.post {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Handles only an OK result for request code 135 that carries a channel extra. It switches to
     * that channel and, if the channel list is showing, has the list update for the new current
     * channel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 135 && data != null) {
            data.getParcelableExtra<Channel>("channel")?.let { channel ->


                onChannelChanged(channel)

                (currentFragment as? ChannelFragment)?.apply {
                    updateListFor(currentChannel)
                }
            }
        }
        // The base class still receives every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back closes an open drawer; otherwise the activity finishes directly, without the default
     * back handling.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else
            finish()
    }

    /**
     * When a Cast session connects, the current channel is sent to the receiver starting at
     * programmeStartTime. Nothing is cast if no channel is set.
     */
    override fun onCastSessionConnected(session: CastSession?) {
        currentChannel?.let {
            castProgramme(it, currentProgramme, programmeStartTime)
        }
    }

    /**
     * Losing Cast rebuilds the EPG list for the current channel; local playback is not restarted
     * here.
     */
    override fun onCastSessionDisconnected(session: CastSession?) {

        currentFragment = EpgFragment.newInstance(currentChannel)

        showFragment(currentFragment)
    }

    /**
     * A resumed Cast session takes over playback, so the local player is dropped.
     */
    override fun onCastSessionResumed(session: CastSession?) {
        releasePlayer()
    }

    /**
     * Resets per-channel state before playing. The old player is released, the programme and
     * stream address are cleared and a new URL request is forced, so a channel switch starts from
     * the current time. Called by the fragments and by onActivityResult.
     */
    override fun onChannelChanged(channel: Channel?) {

        releasePlayer()

        currentProgramme = null
        playerNeedsSource = true
        currentVideoUri = null
        title = channel?.name

        // If the menu does not exist yet, onCreateOptionsMenu draws the icon later from
        // currentChannel.
        favoriteMenuItem?.apply {
            updateFavoriteIcon(this, channel)
        }

        programmeStartTime = DateTime.now()
        playChannel(channel)

    }

    /**
     * Rotating to landscape hands over to the full player from programmeStartTime, or from now if
     * it is unset. skipTime and the programme duration are synced first. Portrait changes need
     * nothing here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            skipTime = programmeStartTime
            programmeDurationInSeconds = currentProgramme?.durationInSeconds
            Navigation.navigateToChannelPlayer(
                this@ChannelDetailsActivity,
                currentChannel,
                currentChannelGroup,
                currentProgramme,
                programmeStartTime ?: DateTime.now(),
                false
            )
        }
    }

    /**
     * Sets up the portrait layout and the drawer, reads the channel, group, programme and start
     * time from the launching extras, wires the fullscreen button and the drawer menu, and
     * registers the two view-model observers. Playback itself starts in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced during setup, and onResume sets orientation back to unspecified so
        // the device may rotate afterwards.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_channel)
        setSupportActionBar(findViewById(R.id.channel_activity_toolbar))
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer?.let {
            val toggle = ActionBarDrawerToggle(
                this,
                it,
                findViewById(R.id.channel_activity_toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )
            it.addDrawerListener(toggle)
            toggle.syncState()
        }

        // The extras use the same keys as onSaveInstanceState; delay holds the programme start
        // time.
        intent.extras?.let {
            currentChannelGroup = it.getParcelable("group")
            currentProgramme = it.getParcelable("programme")
            it.remove("programme")
            programmeStartTime = it.getSerializable("delay") as DateTime?
            it.remove("delay")

            currentChannel = it.getParcelable("channel")
        }

        // The title is empty until a channel is known.
        title = currentChannel?.name ?: ""
        findViewById<AppCompatTextView>(R.id.toolbar_title)?.isVisible = false
        // Only the EPG flag is read here; the rest of the saved state is restored in
        // onRestoreInstanceState.
        savedInstanceState?.run {
            isInEpgMode = getBoolean("is_in_epg_mode", false)
            remove("is_in_epg_mode")
        }
        findViewById<ImageButton>(R.id.channel_activity_full_screen_button)?.apply {
            // Fullscreen from this button always plays live: the programme and address are
            // dropped, and both the start time and skip time become now.
            setOnClickListener {
                currentProgramme = null
                currentVideoUri = null
                programmeStartTime = DateTime.now()
                skipTime = programmeStartTime
                Navigation.navigateToChannelPlayer(
                    this@ChannelDetailsActivity,
                    currentChannel,
                    currentChannelGroup,
                    currentProgramme,
                    programmeStartTime,
                    true
                )
            }
        }

        // Hides the shop, home, my_arena and radio items and keeps TV and video club visible.
        findViewById<NavigationView>(R.id.nav_view)?.apply {
            this.menu.findItem(R.id.menu_shop)?.isVisible = false
            this.menu.findItem(R.id.menu_home)?.isVisible = false
            this.menu.findItem(R.id.menu_my_arena)?.isVisible = false
            this.menu.findItem(R.id.menu_radio)?.isVisible = false
            this.menu.findItem(R.id.menu_tv)?.isVisible = true
            this.menu.findItem(R.id.menu_video_club)?.isVisible = true

            setNavigationItemSelectedListener(this@ChannelDetailsActivity)
        }

        // Receives the stream URLs requested by playChannel. Only non-cast results are applied,
        // and only if a player exists. If the player was released in the meantime, the result is
        // dropped and playerNeedsSource stays true.
        playUrlViewModel.playUrl.observe(this, Observer {
            when (it) {
                is DataResource.Success -> {
                    if (!it.body.forCast) {
                        pauseTime = null
                        exoPlayer?.apply {

                            playWhenReady = true


                            findViewById<PlayerView>(R.id.channel_activity_player_view)?.visibility =
                                View.VISIBLE

                            playerNeedsSource = false
                            setMediaSource(it.body.mediaSource)
                            prepare()
                        }
                    }

                }

                is DataResource.Error -> {
                    // Errors are only logged. The player stays without a source and
                    // playerNeedsSource stays true.
                    Timber.d("ApiError ${it.body}")

                }
                is DataResource.UnknownError -> {
                    Timber.d("NetworkError")
                }
                is DataResource.Loading -> {

                }
            }
        })


        // Refreshes the current group and channel when the channel groups are updated
        channelUpdateViewModel.channelGroups.observe(this, Observer {

            // On each group update, the current group is matched by id. If no group was set or
            // none matches, nothing changes.
            when (it) {

                is DataResource.Success -> {

                    val channelGroupId = currentChannelGroup
                    val newChannelGroup =
                        it.body.firstOrNull { channelGroupId != null && it.id == channelGroupId.id }
                    newChannelGroup?.let {
                        currentChannelGroup = it

                        val channelChanged = currentChannel
                        // The current channel is matched by id inside the refreshed group and is
                        // replaced only when found.
                        val updatedChannel =
                            newChannelGroup.channels.firstOrNull { channelChanged != null && it.id == channelChanged.id }
                        updatedChannel?.let { newCurrentChannel ->
                            currentChannel = newCurrentChannel
                        }

                        // If the channel is missing from the refreshed group, the icon falls back
                        // to not favourite while currentChannel keeps its old value.
                        favoriteMenuItem?.apply {
                            updateFavoriteIcon(this, updatedChannel)
                        }

                        (currentFragment as? ChannelFragment)?.apply {

                            // Runs only while the channel list is showing; if the group has no
                            // channel list, an empty list is passed.
                            val newChannelList = currentChannelGroup?.channels ?: listOf()
                            updateFavorite(
                                newChannelList,
                                currentChannel
                            )
                        }

                        (currentFragment as? ChannelFragment)?.apply {
                            // The list is then rebuilt from the whole refreshed group.
                            updateList(newChannelGroup)
                        }

                    }
                }

                is DataResource.Error -> {
                    // A null body shows a null message.
                    val resourceError = it.body
                    showMessage(resourceError?.message)

                }

                is DataResource.UnknownError -> {
                    it.error?.printStackTrace()
                }
                is DataResource.Loading -> {

                }
            }

        })

    }

    /**
     * Builds the toolbar menu. The first item is always shown, and the favourite item is kept and
     * drawn for the current channel. The switch item starts with the TV icon to match the EPG
     * fragment shown on resume. The media route item is wired as the Cast button with the route
     * selector and dialog factory.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu
        menuInflater.inflate(R.menu.menu_channel, menu)

        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menu.run {

            favoriteMenuItem = findItem(R.id.action_favorite)
            favoriteMenuItem?.apply {
                this@ChannelDetailsActivity.updateFavoriteIcon(this, currentChannel)
            }
            menu.findItem(R.id.action_switch).setIcon(R.drawable.ic_tv_icon)


            mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(
                this@ChannelDetailsActivity,
                this,
                R.id.media_route_item
            )
            // The provider is cast directly to MediaRouteActionProvider; the selector is applied
            // only when mediaSelector is not null.
            val actionProvider = MenuItemCompat.getActionProvider(mediaRouteMenuItem)
            (actionProvider as MediaRouteActionProvider).run {
                mediaSelector?.apply {
                    setRouteSelector(this)
                }

                setDialogFactory(ChromecastRouteDialogFactory())
            }
        }

        return true
    }

    /**
     * Drops these references so the fragment and the menu item are not held past destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentFragment = null
        mediaRouteMenuItem = null
    }

    /**
     * Keeps the TV item checked whichever item is picked, and closes the drawer before acting.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<NavigationView>(R.id.nav_view)?.setCheckedItem(R.id.menu_tv)

        findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.menu_contact -> {
                Navigation.navigateToContactActivity(this)
            }
            R.id.menu_home -> {
                Navigation.navigateToHomeActivity(this)
            }
            R.id.menu_info -> {
                Navigation.navigateToInfoActivity(this)
            }
            R.id.menu_logout -> {
                // Clears the cache first, then sends the logout broadcast if a delegate exists.
                cachedData.clearCacheData()
                logoutBroadcastDelegate?.sendLogoutBroadcast()

            }

            R.id.menu_my_arena -> {
                selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            }
            R.id.menu_radio -> {
                Navigation.navigateToRadioListActivity(this)
            }

            R.id.menu_settings -> {
                Navigation.navigateToSettingsActivity(this)

            }
            R.id.menu_shop -> {
                StoreInfoDialogFragment.newInstance()
                    .show(supportFragmentManager, "storeInfoDialogFragment")
            }
            R.id.menu_video_club -> {
                Navigation.navigateToVodHomeActivity(this)

            }


        }
        return true
    }

    /**
     * Returns false without acting when the context is no longer valid; otherwise even handled
     * items fall through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!isValidContext()) {
            return false
        }
        when (item.itemId) {

            // Optimistic toggle: the flag is flipped in place and the icon redrawn before the view
            // model stores the change. The channelGroups observer later resets the channel and
            // icon from the refreshed group when it emits.
            R.id.action_favorite -> {
                favoriteMenuItem?.run {
                    currentChannel?.let {
                        it.favorite = !it.favorite
                    }
                    updateFavoriteIcon(this, currentChannel)
                }

                channelUpdateViewModel.updateFavorite(
                    currentChannel,
                    currentChannelGroup,
                    false
                )
            }
            // Swaps between the two fragments, and the item shows the icon of the mode it would
            // switch to. If neither fragment is current, nothing happens.
            R.id.action_switch -> {
                if (currentFragment is ChannelFragment) {
                    item.setIcon(R.drawable.ic_tv_icon)
                    currentFragment = EpgFragment.newInstance(currentChannel)

                    showFragment(currentFragment)
                } else if (currentFragment is EpgFragment) {
                    item.setIcon(R.drawable.ic_epg_icon)
                    currentFragment = ChannelFragment.newInstance(currentChannel)

                    showFragment(currentFragment)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The local player does not outlive the foreground; onResume builds a new one.
     */
    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    /**
     * Runs after onCreate and before onResume, so the restored channel and times are the ones
     * onResume plays.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        currentChannel = savedInstanceState.getParcelable("channel")
        currentProgramme = savedInstanceState.getParcelable("programme")
        currentChannelGroup = savedInstanceState.getParcelable("group")
        isInEpgMode = savedInstanceState.getBoolean("is_in_epg_mode", false)
        programmeStartTime = savedInstanceState.getSerializable("delay") as DateTime?
        skipTime = savedInstanceState.getSerializable("skip_time") as DateTime?
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Every resume starts on the EPG list, plays the current channel locally or over Cast, and
     * frees the orientation locked in onCreate.
     */
    override fun onResume() {
        super.onResume()
        findViewById<NavigationView>(R.id.nav_view)?.setCheckedItem(R.id.menu_tv)
        currentFragment = EpgFragment.newInstance(currentChannel)

        showFragment(currentFragment)
        playChannel(currentChannel)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * The keys mirror the intent extras read in onCreate, plus skip_time and is_in_epg_mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putParcelable("channel", currentChannel)
            putParcelable("programme", currentProgramme)
            putBoolean("is_in_epg_mode", isInEpgMode)
            putParcelable("group", currentChannelGroup)
            putSerializable("delay", programmeStartTime)
            putSerializable("skip_time", skipTime)
        }

        super.onSaveInstanceState(outState)
    }

    override fun openEpgDetails(
        channel: Channel,
        programme: ChannelEpgProgramme,
        position: Int
    ) {
        // Programmes that have not started yet are ignored; running or past ones open the catch-up
        // sheet.
        if (programme.startInDateTime.isAfter(DateTime.now())) {

        } else {

            CatchupBottomSheetFragment.newInstance(channel, programme)
                .apply { show(supportFragmentManager, "catchupBottomSheetFragment") }
                .apply {
                    // The listener is attached after show is called, so the sheet reports back to
                    // this activity.
                    attachListener(this@ChannelDetailsActivity)
                }
        }
    }

    /**
     * Plays a channel live in fullscreen. It clears the programme and all times, then checks
     * connectivity. Offline shows an error. Mobile data first shows a dialog holding a callback
     * built from this activity and the channel. Otherwise playback starts, on Cast when connected.
     */
    override fun playChannelFullscreen(channel: Channel?) {
        currentProgramme = null
        currentChannel = channel

        programmeDurationInSeconds = null
        programmeStartTime = null
        skipTime = null
        if (!AppNetworkInfo.isInternetAvailable(applicationContext)) {
            DialogManager.showErrorNotification(
                this, getString(
                    R.string.error_no_internet_connection
                )
            )
        } else if (AppNetworkInfo.isConnectedAndMobileData(applicationContext)) {
            DialogManager.showConnectedToMobileDataDialog(
                this,
                CastingConnectionCallback(this, channel)
            )
        } else {
            startPlayback(castingAndConnected, channel)
        }
    }

    /**
     * Plays a programme from a chosen time. programmeStartTime and skipTime both become the seek
     * time, and the player screen opens with now when that time is null.
     */
    override fun playEpgFromAdjustedTime(
        channel: Channel?,
        programme: ChannelEpgProgramme?,
        dateTimeToSeek: DateTime?
    ) {
        currentProgramme = programme
        programmeStartTime = dateTimeToSeek
        skipTime = programmeStartTime

        playerNeedsSource = false
        programmeDurationInSeconds = currentProgramme?.durationInSeconds

        Navigation.navigateToChannelPlayer(
            this,
            channel,
            currentChannelGroup,
            programme,
            programmeStartTime ?: DateTime.now()
        )
    }

    /**
     * Future programmes are ignored. Started ones play from their own start time, with skipTime
     * and the duration taken from the programme.
     */
    override fun playEpgFullscreen(channel: Channel, programme: ChannelEpgProgramme) {
        if (programme.startInDateTime.isAfter(DateTime.now())) {

        } else {
            currentProgramme = programme
            programmeStartTime = programme.startInDateTime
            skipTime = programmeStartTime

            programmeDurationInSeconds = programme.durationInSeconds
            playerNeedsSource = false
            Navigation.navigateToChannelPlayer(
                this,
                channel,
                currentChannelGroup,
                programme,
                programmeStartTime ?: DateTime.now(),
                true
            )
        }
    }

    override fun updateChannel(channel: Channel?, position: Int) {
        // Forwards a favourite change for a channel in the current group to the view model.
        channelUpdateViewModel.updateFavorite(channel, currentChannelGroup, false)
    }

    /**
     * Cast play and pause events need no handling on this screen.
     */
    override fun onCastPlayPause(playing: Boolean, state: Int) {
        // Do nothing by default
    }
}

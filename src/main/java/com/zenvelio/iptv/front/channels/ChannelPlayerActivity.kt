/*
 * Plays a channel's live or time-shifted stream full-screen, and hands playback to a remote player
 * while a cast session is connected. Intent extras and saved state seed the channel, programme and
 * time fields, and onCreate wires the overlay, list and top-controls delegates, whose actions
 * return through the reactTo* callbacks. Position is held in three times: programmeStartTime (the
 * programme's start), skipTime (the point playback was asked to start from) and playingStartTime
 * (the wall-clock moment the stream began); secondsSince combines them into progress. Seeks,
 * swipes and programme picks reset these fields, then call either castProgramme or startPlayback,
 * whose stream-URL response attaches the media source to the local player. A one-second timer,
 * created in onResume and cancelled in onPause, drives updateView, which moves to the next EPG
 * programme once progress reaches the current duration.
 */
package com.zenvelio.iptv.front.channels

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelUpdateViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.channels.landscape.AddToFavourites
import com.zenvelio.iptv.front.channels.landscape.ChannelControlsEpgFragment
import com.zenvelio.iptv.front.channels.landscape.ChannelFullScreenViewDelegate
import com.zenvelio.iptv.front.channels.landscape.ClickOnChannel
import com.zenvelio.iptv.front.channels.landscape.ClickOnEpisode
import com.zenvelio.iptv.front.channels.landscape.ClickOnProgramme
import com.zenvelio.iptv.front.channels.landscape.FullScreenAction
import com.zenvelio.iptv.front.channels.landscape.GoLive
import com.zenvelio.iptv.front.channels.landscape.PlayWithOffsetAction
import com.zenvelio.iptv.front.channels.landscape.PlayerListDelegate
import com.zenvelio.iptv.front.channels.landscape.PlayerTopControls
import com.zenvelio.iptv.front.channels.landscape.SetChannelsAndUpdate
import com.zenvelio.iptv.front.channels.landscape.SetEpgAndUpdate
import com.zenvelio.iptv.front.channels.landscape.SetProgramme
import com.zenvelio.iptv.front.channels.landscape.SwipeAction
import com.zenvelio.iptv.front.channels.landscape.ToggleControls
import com.zenvelio.iptv.shared.utils.isGone

import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import org.joda.time.DateTime
import org.joda.time.Seconds

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import unnamed.CallbackObserver
import unnamed.ChannelControlsAttacher

/**
 * Added as a listener to each local player in startPlayback and removed in releasePlayer, so
 * onPlaybackStateChanged only reports on the player that is currently live.
 */
class ChannelPlayerActivity : CastAwareActivity(), ChannelControlsEpgFragment.ControlsCallback, Player.EventListener {

    private val playUrlViewModel: ChannelPlayUrlViewModel by viewModel()

    private val channelUpdateViewModel: ChannelUpdateViewModel by viewModel()

    /**
     * Inflated on the first channel switch and reused for every later toast; each switch only
     * resets the text view inside it.
     */
    private val toastView: View by lazy {
        layoutInflater.inflate(
            R.layout.toast_channel_text,
            findViewById<ViewGroup>(R.id.toast_layout_root)
        )
    }

    private var channelGroup: ChannelGroup? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Stored by releasePlayer from the old player; a new player seeks to this window and falls
     * back to its default position if the index is rejected.
     */
    private var lastWindowIndex = 0

    /**
     * Read from saved state, where it holds the controls fragment's progress; handleCastConnection
     * adds it to the programme start when a cast of the same channel resumes.
     */
    private var progressSeconds: Int = 0

    /**
     * Read from the intent; when true, orientation is locked to landscape and rotating to portrait
     * does not finish the activity.
     */
    private var fullScreen: Boolean = false
    /**
     * Fires every 1000 ms while running; it is created in onResume and handlePlayPause and
     * cancelled in onPause or on pause.
     */
    private var progressTimer: Timer? = null
    /**
     * One-shot 3000 ms timer set in onResume; any touch on the root cancels it.
     */
    private var controlsHideTimer: Timer? = null
    /**
     * Set only by handleTouchOnRoot, when the local player view is gone; the bottom-sheet
     * callback, the touch handler and the hide timer read it.
     */
    private var controlsHidden: Boolean = false
    /**
     * EPG for the current channel, filled by a successful EPG response and cleared on EPG errors,
     * channel switches and destroy; refreshProgramme requests the EPG again when its isNullOrEmpty
     * check holds.
     */
    private var epgCacheEntry: EpgCacheEntry? = null
    /**
     * Restored from saved state, overwritten with playingStartTime at the end of each progress
     * refresh, and copied back into playingStartTime when a cast of the same channel resumes.
     */
    private var startedTime: DateTime? = DateTime.now()
    /**
     * This class only ever clears it; every call goes through ?., so calls made while it is null
     * are skipped.
     */
    internal var controlsFragment: ChannelControlsEpgFragment? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var fullScreenDelegate: ChannelFullScreenViewDelegate? = null
    private var listDelegate: PlayerListDelegate? = null

    companion object {}

    /**
     * Acts only on a fully expanded sheet; collapsing fires the sheet callback, which resets the
     * show/hide button.
     */
    override fun closeEpgDetails() {
        bottomSheetBehavior?.takeIf { it.state == BottomSheetBehavior.STATE_EXPANDED }?.let {
            it.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Results marked forCast are ignored here. A success stores the cache and moves
     * programmeStartTime to the start of the cached current programme; skipTime is left alone, so
     * secondsSince keeps any skip past that start. Both error kinds drop the cache and put the
     * list and top controls back into channel mode.
     */
    private fun handleEpgProgrammeResponse(resource: DataResource<Any?, Any?>) {
        when (resource) {
            is DataResource.Success -> {
                (resource.body as Pair<EpgDataEntry, String?>).first.let { epgDataEntry ->
                    if (epgDataEntry.forCast || epgDataEntry.forCast) return@let
                    epgCacheEntry = epgDataEntry.epgCacheEntry
                    currentProgramme = epgCacheEntry?.currentProgramme
                    programmeStartTime = currentProgramme?.startInDateTime
                    showProgramme(epgCacheEntry?.currentProgramme)
                }
            }
            is DataResource.Error -> {
                // The error body can be null, in which case a null message is logged.
                val error = resource.body as ResourceError?
                Timber.e(error?.message)
                epgCacheEntry = null
                // A position of -1 is passed because no list position is known here.
                listDelegate?.switchToChannelList(currentChannel, -1)
                findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.updateChannelEpgSwitch(true)
            }
            is DataResource.UnknownError -> {
                resource.error?.printStackTrace()
                epgCacheEntry = null
                listDelegate?.switchToChannelList(currentChannel, -1)
                findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.updateChannelEpgSwitch(true)
            }
            is DataResource.Loading -> {
            }
        }
    }

    /**
     * Handles the response to the getStreamUrl request made in startPlayback. On success the
     * player is attached to the view, given the new source, prepared and set to play.
     * playingStartTime is reset to now, so the played part of secondsSince counts from the moment
     * this stream arrived.
     */
    private fun handlePlayRequestResponse(resource: DataResource<Any?, Any?>) {
        when (resource) {
            is DataResource.Success -> {
                (resource.body as PlaySuccess).let {
                    if (it.forCast) return@let
                    player?.apply {
                        playWhenReady = true
                        findViewById<PlayerView>(R.id.player_local_view)?.player = this
                        findViewById<PlayerView>(R.id.player_local_view)?.visibility = View.VISIBLE
                        setMediaSource(it.mediaSource)
                        prepare()
                    }
                    playingStartTime = DateTime.now()
                    controlsFragment?.setProgramme(currentProgramme, currentChannel)
                    // Shows the programme, or requests the EPG when no cache is held yet.
                    refreshProgramme(currentProgramme)
                }
            }
            is DataResource.Error -> {
                (resource.body as ResourceError?).let {
                    // The error body may be null, and then the notification gets a null message.
                    DialogManager.showErrorNotification(this, it?.message)
                }
            }
            is DataResource.UnknownError -> {
                DialogManager.showErrorNotification(this, resource.error?.message)
            }
            is DataResource.Loading -> {
            }
        }
    }

    /**
     * Order matters: intent extras are read first, then saved state overrides them, and only then
     * are the delegates bound, so they see the restored channel. Playback itself starts later, in
     * onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make full screen.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Hide the nav bar and status bar
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)

        setContentView(R.layout.channel_fullscreen_player_layout)

        // The channel, programme and delay keys are removed after they are read; group and
        // full_screen stay.
        intent?.extras?.let {
            channelGroup = it.getParcelable("group")
            currentChannel = it.getParcelable("channel")
            currentProgramme = it.getParcelable("programme")
            // The delay extra is a DateTime used both as programmeStartTime and as skipTime, the
            // point the stream is asked to start from.
            programmeStartTime = it.getSerializable("delay") as DateTime?
            it.remove("channel")
            it.remove("programme")
            it.remove("delay")
            skipTime = programmeStartTime
            fullScreen = it.getBoolean("full_screen")
            if (fullScreen) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }
        // onSaveInstanceState writes every key even when its value is null. For state saved by
        // this activity these checks pass, and a saved null replaces the value from the intent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("channel")) {
                currentChannel = savedInstanceState.getParcelable("channel")
            }
            if (savedInstanceState.containsKey("programme")) {
                currentProgramme = savedInstanceState.getParcelable("programme")
            }
            if (savedInstanceState.containsKey("programme") && savedInstanceState.containsKey("delay")) {
                startedTime = savedInstanceState.getSerializable("started_time") as DateTime?
                programmeStartTime = savedInstanceState.getSerializable("delay") as DateTime?
                progressSeconds = savedInstanceState.getInt("progress_seconds", 0)
                skipTime = savedInstanceState.getSerializable("skip_time") as DateTime?
            }
        }

        // Overlay actions such as swipes and offsets come back through reactToOverlayControls; as
        // a lifecycle observer, the delegate follows this activity's lifecycle.
        fullScreenDelegate = ChannelFullScreenViewDelegate(::reactToOverlayControls).also {
            lifecycle.addObserver(it)
            it.bind(findViewById(R.id.channel_player_base_layout), currentChannel)
        }

        // List clicks on channels and programmes come back through reactToListControls.
        listDelegate = PlayerListDelegate(::reactToListControls).also {
            lifecycle.addObserver(it)
            it.bind(findViewById(R.id.channel_player_base_layout), currentChannel)
        }

        // The result is negated. A touch over the top controls, the sheet or the list, while
        // controls are shown, returns false here and is not consumed by the root; every other
        // touch is consumed.
        findViewById<CoordinatorLayout>(R.id.channel_player_base_layout).setOnTouchListener { _, event ->
            !handleTouchOnRoot(event)
        }

        // The controls fragment lives in a bottom sheet, which closeEpgDetails and showEpgDetails
        // collapse and expand.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.full_screen_player_control_fragment_container))

        // Expanding and collapsing flip the fragment's show/hide button. The overlay is toggled
        // only when controlsHidden does not already match the new sheet state.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    controlsFragment?.setShowHideButton(true)
                    if (!controlsHidden) fullScreenDelegate?.toggleControls(false)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    controlsFragment?.setShowHideButton(false)
                    if (controlsHidden) fullScreenDelegate?.toggleControls(true)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // post queues the attacher to run after the current UI-thread pass, so it runs after the
        // rest of onCreate.
        findViewById<FrameLayout>(R.id.full_screen_player_control_fragment_container)?.post(ChannelControlsAttacher(this))

        // Registered before the getEpgFor call below, so that request's response reaches
        // handleEpgProgrammeResponse.
        epgViewModel.epgProgramme.observe(this, CallbackObserver(::handleEpgProgrammeResponse))

        currentChannel?.let { channel ->
            listDelegate?.updateChannelList(channel, channelGroup?.channels.orEmpty())
            controlsFragment?.setProgramme(currentProgramme, currentChannel)

            // A requested start outside the programme is clamped to its start. For a 20:00–21:00
            // programme, a delay of 19:30 becomes 20:00, while 20:15 is kept.
            currentProgramme?.let {
                val start = it.startInDateTime
                val end = it.endInDateTime
                programmeStartTime?.also { delayValue ->
                    if (delayValue.isBefore(start) || delayValue.isAfter(end)) {
                        programmeStartTime = it.startInDateTime
                    }
                }
                programmeDurationInSeconds = it.durationInSeconds
            } ?: run {
                programmeStartTime = DateTime.now()
                programmeDurationInSeconds = null
                epgViewModel.getEpgFor(currentChannel, false)
            }

            findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.updateChannelEpgSwitch(true)
            findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.update(currentChannel)
            // With both set to programmeStartTime, the skipped part of secondsSince is zero.
            // Played time counts from the programme start until a stream response resets
            // playingStartTime to now.
            skipTime = programmeStartTime
            playingStartTime = skipTime
        }

        findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.bind(::reactToTopControls)

        playUrlViewModel.playUrl.observe(this, CallbackObserver(::handlePlayRequestResponse))

        // A success replaces the group and channel with updated copies, for example after a
        // favourite toggle; errors show their message.
        channelUpdateViewModel.channelGroups.observe(this, Observer {
            when (it) {
                is DataResource.Success ->
                    onGroupsUpdated(it.body)
                is DataResource.Error -> {
                    val error = it.body
                    showMessage(error?.message)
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
     * Looks up the held group by id, then the current channel inside it by id. If either is
     * missing, that object is kept as it was.
     */
    private fun onGroupsUpdated(favourites: List<ChannelGroup>) {
        val group = favourites.find { channelGroup?.id == it.id }

        group?.also { updatedGroup ->
            channelGroup = updatedGroup
            updatedGroup.channels.find { channel -> currentChannel?.id == channel.id }?.also { updatedChannel ->
                currentChannel = updatedChannel
                findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.update(updatedChannel)
            }
        }
    }

    /**
     * References are cleared after super.onDestroy; the delegates were registered as lifecycle
     * observers in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        fullScreenDelegate = null
        listDelegate = null
        controlsFragment = null
        bottomSheetBehavior = null
        epgCacheEntry = null
    }

    /**
     * Runs on the UI thread through runOnUiThread. The guards drop ticks that arrive after the
     * activity starts finishing or before a channel exists.
     */
    private fun updateView() {
        synchronized(this) {
            if (!isDestroyed && !isFinishing
                && currentChannel != null
                && findViewById<CoordinatorLayout>(R.id.channel_player_base_layout) != null) {
                findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.update(currentChannel)
                refreshPlaybackProgress()
            }
        }
    }

    /**
     * Progress equals the seconds skipped into the programme, counted only when skipTime is later
     * than its start, plus the seconds since the given time. For a programme starting 20:00,
     * skipTime 20:10 and playback started 30 s ago, this gives 600 + 30 = 630.
     */
    private fun secondsSince(startedTime: DateTime): Int {
        return ((if (skipTime?.isAfter(programmeStartTime) == true) {
            Seconds.secondsBetween(programmeStartTime, skipTime)
                .seconds
        } else 0) + Seconds.secondsBetween(startedTime, DateTime.now())
            .seconds)
    }

    /**
     * Acts only on a fully collapsed sheet, the mirror of closeEpgDetails.
     */
    override fun showEpgDetails() {
        bottomSheetBehavior?.takeIf { it.state == BottomSheetBehavior.STATE_COLLAPSED }?.let {
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Without a usable cache, the programme is dropped and the EPG is requested; its response
     * later reaches showProgramme through handleEpgProgrammeResponse.
     */
    private fun refreshProgramme(updatedCurrentProgramme: ChannelEpgProgramme?) {
        if (epgCacheEntry.isNullOrEmpty()) {
            currentProgramme = null
            epgViewModel.getEpgFor(currentChannel, false)
        } else {
            showProgramme(updatedCurrentProgramme)
        }
    }

    /**
     * A null argument means: take the cache's current programme and treat playback as live, with
     * skipTime set to now. For a 20:00 programme at 20:25, the skipped part becomes 1500 s. A
     * non-null argument only skips this branch; currentProgramme is always what gets shown.
     */
    private fun showProgramme(channelEpgProgramme: ChannelEpgProgramme?) {
        if (channelEpgProgramme == null) {
            currentProgramme = epgCacheEntry?.currentProgramme
            programmeStartTime = currentProgramme?.startInDateTime ?: DateTime.now()
            skipTime = DateTime.now()
            programmeDurationInSeconds = currentProgramme?.durationInSeconds
        }
        listDelegate?.updateEpgForCurrentChannel(
            currentChannel,
            currentProgramme,
            epgCacheEntry
        )
        findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.apply {
            update(currentChannel)
            setProgrammeText(
                epgCacheEntry, currentProgramme,
                true,
                currentChannel?.epgProvided == true
            )
        }
        // The data list is made visible only when a programme is known.
        currentProgramme?.let {
            findViewById<RecyclerView>(R.id.player_data_list)?.isVisible = true
        }
    }

    /**
     * The old player is released before the channel changes, so its listener and stream stop
     * first. All times are reset to live from now. The cache is cleared so the old channel's EPG
     * is never shown against the new one.
     */
    private fun switchToChannel(selectedChannel: Channel?, position: Int) {
        releasePlayer()
        currentChannel = selectedChannel
        programmeStartTime = DateTime.now()
        programmeDurationInSeconds = null
        skipTime = programmeStartTime
        currentProgramme = null
        epgCacheEntry = null
        findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.update(selectedChannel)
        findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.updateChannelEpgSwitch(true)

        val text = selectedChannel?.name

        toastView.findViewById<AppCompatTextView>(R.id.text).apply {
            // The padding values are in pixels.
            setPadding(15, 10, 15, 10)
            setText(text)
        }

        val toast = Toast(this)
        // The toast sits at the bottom, raised 100 px.
        toast.setGravity(Gravity.BOTTOM, 0, 100)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = toastView
        toast.show()

        // When casting, the receiver plays the channel and the local view is hidden; otherwise a
        // local stream is requested.
        if (castingAndConnected) {
            castProgramme(currentChannel,
                currentProgramme,
                skipTime
            )
            findViewById<PlayerView>(R.id.player_local_view)?.isVisible = false
        } else {
            startPlayback(currentChannel)
            findViewById<PlayerView>(R.id.player_local_view)?.isVisible = true
        }
        listDelegate?.switchToChannelList(currentChannel, position)
        fullScreenDelegate?.toggleControls(true)
        refreshProgramme(currentProgramme)
    }

    /**
     * A null channel does nothing. The stream request uses currentChannel and skipTime, not the
     * argument. An existing player is not replaced: its playWhenReady is flipped and the overlay
     * toggled before the new URL is requested.
     */
    private fun startPlayback(channel: Channel?) {
        if (channel == null) return
        if (player == null) {
            player = exoHelper.initializePlayer().apply {
                addListener(this@ChannelPlayerActivity)
                // The field is still unset here; the view gets the player once the stream arrives.
                findViewById<PlayerView?>(R.id.player_local_view)?.player = this@ChannelPlayerActivity.player
                try {
                    seekToDefaultPosition(lastWindowIndex)
                } catch (e: IllegalSeekPositionException) {
                    seekToDefaultPosition()
                }
            }
        } else {
            player!!.playWhenReady = !player!!.playWhenReady
            fullScreenDelegate?.toggleControls(true)
        }
        playUrlViewModel.getStreamUrl(
            false,
            currentChannel?.id,
            appName,
            Platform.MOBILE,
            skipTime
        )
        controlsFragment?.showPlayButton()
    }

    /**
     * The window index is kept for the next player. The listener is removed before release, so no
     * callbacks come from a released player. With no player, only the view is cleared.
     */
    private fun releasePlayer() {
        player?.apply {
            lastWindowIndex = currentWindowIndex
            removeListener(this@ChannelPlayerActivity)
            release()
        }
        player = null

        findViewById<PlayerView?>(R.id.player_local_view)?.apply {
            this.player = null
        }
    }

    /**
     * When connected, the title of the media on the receiver is compared with the channel name. If
     * they differ, the current channel is cast. If they match, the receiver is already playing it,
     * so only the local time fields are recomputed. When not connected, local playback starts.
     */
    private fun handleCastConnection(chromeCastConnected: Boolean) {
        if (chromeCastConnected) {
            releasePlayer()
            findViewById<PlayerView?>(R.id.player_local_view)?.isVisible = false
            val mediaInfo = castSession?.remoteMediaClient?.mediaInfo
            val castSubtitle = mediaInfo?.metadata?.getString(MediaMetadata.KEY_TITLE)
            if (currentChannel?.name != castSubtitle) {
                castProgramme(currentChannel,
                    currentProgramme,
                    skipTime
                )
                refreshProgramme(currentProgramme)
            } else {
                // Example: skipTime 20:00 and now 20:40 give 2400 s. The programme
                // getProgrammeWith returns for 2400 becomes current, and skipTime moves to 20:40.
                val playbackDelay = Seconds.secondsBetween(skipTime, DateTime.now())
                val delayInSeconds = playbackDelay.seconds
                currentProgramme = epgCacheEntry?.getProgrammeWith(delayInSeconds)
                skipTime = skipTime?.plusSeconds(delayInSeconds)

                if (currentProgramme != null) {
                    programmeStartTime = currentProgramme?.startInDateTime
                    // With a programme starting 20:30 and saved progress of 600 s, skipTime
                    // becomes 20:40.
                    skipTime = programmeStartTime?.plusSeconds(progressSeconds)
                    programmeDurationInSeconds = currentProgramme?.durationInSeconds
                    controlsFragment?.setProgramme(currentProgramme, currentChannel)
                }
                playingStartTime = startedTime
            }

            Timber.e("show $currentProgramme")
            Timber.e("startPlaybackTime $playingStartTime")
        } else {
            startPlayback(currentChannel)
            findViewById<PlayerView?>(R.id.player_local_view)?.isVisible = true
            fullScreenDelegate?.toggleControls(true)
        }
    }

    /**
     * onResume creates new timers without cancelling any old ones, so this cancel is what keeps
     * only one of each running.
     */
    override fun onPause() {
        super.onPause()
        releasePlayer()
        progressTimer?.cancel()
        progressTimer = null
        controlsHideTimer?.cancel()
        controlsHideTimer = null
    }

    /**
     * handleCastConnection either keeps the cast going or starts local playback. TimerTask runs on
     * the timer's own thread, so both tasks post their work to the UI thread.
     */
    override fun onResume() {
        super.onResume()
        handleCastConnection(castingAndConnected)
        progressTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread { updateView() }
                }
            }, 0, 1000)
        }
        controlsHideTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { if (!controlsHidden) fullScreenDelegate?.toggleControls(true) }
                }
            }, 3000)
        }
    }

    /**
     * Channels without EPG get no programme or progress. Otherwise progress counts only while the
     * local or cast player is playing and a programme is known; in every other case, 0 is sent to
     * the fragment.
     */
    private fun refreshPlaybackProgress() {
        if (currentChannel != null && currentChannel?.epgProvided == false) {
            currentProgramme = null
            findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.setProgrammeText(
                null,
                null,
                false,
                currentChannel?.epgProvided == true
            )
            controlsFragment?.setProgramme(null, currentChannel)
            return
        }

        var progressValue = 0

        if (player?.isPlaying == true && playingStartTime != null && currentProgramme != null) {
            progressValue = secondsSince(playingStartTime!!)
        }
        if (castPlayer?.isPlaying == true && playingStartTime != null && currentProgramme != null) {
            progressValue = secondsSince(playingStartTime!!)
        }

        // The programme has ended: move on to the next one from the EPG cache.
        if (programmeDurationInSeconds?.let { progressValue >= it } == true) {
            val temp = epgCacheEntry?.getNextProgramme(currentProgramme)
            if (temp != null) {
                currentProgramme = temp
                programmeStartTime = currentProgramme?.startInDateTime
                programmeDurationInSeconds = currentProgramme?.durationInSeconds
            } else {
                currentProgramme = null
                programmeStartTime = DateTime.now()
                programmeDurationInSeconds = null
            }
            // Setting skipTime to the programme start makes the skipped part of secondsSince zero
            // for the new programme, and restarting playingStartTime makes its played part count
            // from now, so progress restarts at 0 instead of carrying the old programme's.
            skipTime = programmeStartTime
            playingStartTime = DateTime.now()
            refreshProgramme(currentProgramme)
        }

        findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.setProgrammeText(
            epgCacheEntry,
            currentProgramme,
            true,
            currentChannel?.epgProvided == true
        )
        controlsFragment?.apply {
            setProgramme(currentProgramme, currentChannel)
            updateProgress(progressValue)
        }
        // Copies playingStartTime, so onSaveInstanceState and handleCastConnection see the latest
        // start.
        startedTime = playingStartTime
    }

    /**
     * Any touch cancels the auto-hide timer. The list zone runs from the left edge across the
     * list's width: with a 300 px list, x = 120 falls inside it. With no group, the width is 0 and
     * the zone disappears.
     */
    private fun handleTouchOnRoot(event: MotionEvent): Boolean {
        controlsHideTimer?.cancel()
        controlsHideTimer = null

        if (findViewById<PlayerView?>(R.id.player_local_view)?.isGone() == true) {
            controlsHidden = true
        }

        val x = event.x
        val y = event.y

        val rightLimit =
            if (channelGroup != null) findViewById<RecyclerView>(R.id.player_data_list).width else 0

        // Touches on the top controls, the bottom sheet or the side list are left to those views.
        if (y < findViewById<FrameLayout>(R.id.player_local_top_controls).height
            || y > findViewById<FrameLayout>(R.id.full_screen_player_control_fragment_container)!!.top
            || x < rightLimit) {
            // While controls are shown, a touch in these zones returns true, so the root leaves it
            // alone.
            if (!controlsHidden) return true
        }

        // Only ACTION_DOWN toggles the overlay, so each gesture toggles it once.
        if (event.action == MotionEvent.ACTION_DOWN) {
            fullScreenDelegate?.toggleControls(true)
        }
        return false
    }

    /**
     * Actions from the top controls; the branches with empty bodies do nothing here.
     */
    private fun reactToTopControls(action: FullScreenAction) {
        when (action) {
            is SetEpgAndUpdate -> {
                listDelegate?.setEpgListAndShow(currentProgramme)
            }
            is SetChannelsAndUpdate -> {
                listDelegate?.setChannelsAdapterAndScrollToSelectedChannel()
            }
            is AddToFavourites -> {
                // The copy is taken before the flag flips, so the view model gets the old state
                // while the local channel shows the new one. For example, false is sent and the
                // local flag becomes true. The channelGroups observer then replaces the channel
                // with the updated copy.
                val currentChannelCopy = currentChannel?.copy()
                channelUpdateViewModel.updateFavorite(currentChannelCopy, channelGroup, false)
                currentChannel?.favorite = !(currentChannel?.favorite ?: false)
            }
            is SetProgramme -> {
                action.programme?.also {
                    controlsFragment?.setProgramme(action.programme, currentChannel)
                } ?: run {
                    controlsFragment?.setProgramme(null, null)
                }

            }
            is GoLive -> {
                // Going live reuses switchToChannel on the same channel, which resets every time
                // to now; -1 is passed when the list has no position for it.
                switchToChannel(currentChannel, listDelegate?.getChannelPosition(currentChannel) ?: -1)
            }
            is SwipeAction -> {

            }
            is ToggleControls -> {

            }
            is PlayWithOffsetAction -> {

            }
            is ClickOnProgramme -> {

            }
            is ClickOnEpisode -> {

            }
            is ClickOnChannel -> {

            }
        }
    }

    /**
     * Actions from the full-screen overlay. A swipe asks the list for the next position (0 without
     * a list) and switches only when that channel differs from the current one.
     */
    private fun reactToOverlayControls(action: FullScreenAction) {
        when (action) {
            is SwipeAction -> {
                val isSwipeUp = action.swipeUp
                val nextPosition = listDelegate?.getNextPosition(currentChannel, isSwipeUp) ?: 0
                val nextChannel = listDelegate?.getNextChannel(nextPosition)
                if (currentChannel != nextChannel) switchToChannel(nextChannel, nextPosition)
            }
            is PlayWithOffsetAction -> {
                // The new skipTime is the programme start plus the fragment's progress plus the
                // offset, clamped between the programme start and now. With a 20:00 start, 600 s
                // progress and -30, it becomes 20:09:30. With +900 at 20:12, the result of 20:25
                // is clamped to 20:12.
                val offset = action.seconds
                if (playingStartTime != null && currentProgramme != null) {
                    val currentTime = DateTime.now()
                    val progressInSeconds = controlsFragment?.getProgress() ?: 0
                    val nextSkipTime = programmeStartTime?.plusSeconds(progressInSeconds)
                    skipTime =
                        if (offset < 0) nextSkipTime?.minusSeconds(abs(offset)) else nextSkipTime?.plusSeconds(abs(offset))

                    if (skipTime?.isBefore(programmeStartTime) == true) {
                        skipTime = programmeStartTime
                    }

                    if (skipTime?.isAfterNow == true) skipTime = currentTime
                }
                // Playback restarts even when the guard above left skipTime unchanged.
                if (castingAndConnected) {
                    castProgramme(currentChannel,
                        currentProgramme,
                        skipTime
                    )
                } else {
                    startPlayback(currentChannel)
                }
            }
            is SetEpgAndUpdate -> {
            }
            is SetChannelsAndUpdate -> {
            }
            is ClickOnProgramme -> {
            }
            is ClickOnEpisode -> {
            }
            is ClickOnChannel -> {
            }
            is AddToFavourites -> {
            }
            is SetProgramme -> {
            }
            is GoLive -> {
            }
            is ToggleControls -> {
            }
        }
    }

    /**
     * Clicks from the side list. A programme click is ignored for programmes that have not started
     * yet. Otherwise it plays from that programme's start, with its duration known, and the list
     * switches to the EPG showing that programme. A channel click goes through switchToChannel.
     */
    private fun reactToListControls(action: FullScreenAction) {
        when (action) {
            is SwipeAction -> {
            }
            is PlayWithOffsetAction -> {
            }
            is SetEpgAndUpdate -> {
            }
            is SetChannelsAndUpdate -> {
            }
            is ClickOnProgramme -> {
                val channelPair = action.channel to action.programme
                val selectedProgramme = channelPair.second
                val selectedChannel = channelPair.first
                if (selectedProgramme.startInDateTime.isAfter(DateTime.now())) return
                releasePlayer()
                currentChannel = selectedChannel
                programmeStartTime = selectedProgramme.startInDateTime
                programmeDurationInSeconds = selectedProgramme.durationInSeconds
                skipTime = programmeStartTime
                currentProgramme = selectedProgramme
                findViewById<PlayerTopControls>(R.id.player_local_top_controls)?.updateChannelEpgSwitch(false)
                if (castingAndConnected) {
                    castProgramme(currentChannel, currentProgramme, skipTime)
                    findViewById<PlayerView>(R.id.player_local_view)?.isVisible = false
                } else {
                    startPlayback(currentChannel)
                    findViewById<PlayerView>(R.id.player_local_view)?.isVisible = true
                    fullScreenDelegate?.toggleControls(true)
                }
                listDelegate?.setEpgListAndShow(channelPair.second)
            }
            is ClickOnEpisode -> {
            }
            is ClickOnChannel -> {
                switchToChannel(action.channel, action.position)
            }
            is AddToFavourites -> {
            }
            is SetProgramme -> {
            }
            is GoLive -> {
            }
            is ToggleControls -> {
            }
        }
    }

    /**
     * Every key is written even when null. progress_seconds is 0 when no fragment is attached, and
     * state is put before super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("channel", currentChannel)
        outState.putParcelable("group", channelGroup)
        outState.putParcelable("programme", currentProgramme)
        outState.putSerializable("delay", programmeStartTime)
        outState.putSerializable("skip_time", skipTime)
        outState.putSerializable("started_time", startedTime)
        outState.putInt("progress_seconds", controlsFragment?.getProgress() ?: 0)
        super.onSaveInstanceState(outState)
    }

    /**
     * The immersive flags are applied again on every focus change, so the bars hide again when
     * focus comes back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Hide the nav bar and status bar
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Rotating to portrait closes the player unless it was opened in full-screen mode.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !fullScreen) {
            finish()
        }
    }

    /**
     * The channel playing at exit is returned to the caller as the result.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("channel", currentChannel)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        super.onBackPressed()
    }

    override fun onCastPlayPause(playing: Boolean, state: Int) {
        controlsFragment?.handlePlayPauseButton(playing)
    }

    /**
     * On a new cast session, local playback stops and the current channel is cast from skipTime.
     */
    override fun onCastSessionConnected(session: CastSession?) {
        releasePlayer()
        findViewById<PlayerView>(R.id.player_local_view)?.isVisible = false
        castProgramme(
            currentChannel,
            currentProgramme, skipTime
        )
    }


    /**
     * On disconnect, local playback restarts from the current channel and skipTime.
     */
    override fun onCastSessionDisconnected(session: CastSession?) {
        startPlayback(currentChannel)
    }

    /**
     * A resumed session goes through the same path as a connection found in onResume.
     */
    override fun onCastSessionResumed(session: CastSession?) {
        releasePlayer()
        handleCastConnection(true)
    }

    /**
     * Once the player is ready, the play/pause button reflects whether it will play.
     */
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) {
            controlsFragment?.handlePlayPauseButton(player?.playWhenReady == true)
        }
        super.onPlaybackStateChanged(state)
    }

    /**
     * Flips playWhenReady on whichever player is active and uses the new value. Resuming replaces
     * the progress timer, cancelling the old one first; pausing stops it.
     */
    override fun handlePlayPause(pause: Boolean) {
        val isPlaying: Boolean = if (castingAndConnected) {
            castPlayer?.apply {
                playWhenReady = !playWhenReady
            }?.playWhenReady == true
        } else {
            player?.apply {
                playWhenReady = !playWhenReady
            }?.playWhenReady == true
        }

        if (isPlaying) {
            progressTimer?.cancel()
            progressTimer = Timer().apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        runOnUiThread { updateView() }
                    }
                }, 0, 1000)
            }
        } else {
            progressTimer?.cancel()
        }
    }

    /**
     * Reuses onBackPressed, so the current channel is still returned as the result.
     */
    override fun onExitFullscreen() {
        onBackPressed()
    }

    /**
     * The seek bar reports an absolute time, which becomes skipTime before playback restarts at
     * that point. A null delay is not rejected: skipTime becomes null before playback restarts.
     */
    override fun onStopTrackingTouch(delay: DateTime?) {

        // Positions before the programme start or in the future are rejected
        if ((delay != null) && delay.isBefore(programmeStartTime)
            || delay?.isAfter(DateTime.now()) == true) {
            controlsFragment?.resetToCurrentProgress()
            return
        }

        skipTime = delay

        if (castingAndConnected) {
            castProgramme(currentChannel,
                currentProgramme,
                skipTime
            )
        } else {
            startPlayback(currentChannel)
        }

        fullScreenDelegate?.toggleControls(true)
    }
}

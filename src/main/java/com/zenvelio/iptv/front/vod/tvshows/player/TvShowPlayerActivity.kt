/*
 * Plays TV show episodes either locally through ExoPlayer or on a cast device, and moves playback
 * between the two as cast sessions connect and disconnect. At startup it loads the show's seasons.
 * When they arrive, it picks the episode, highlights it in the side list, and either requests a
 * play URL or starts casting; the URL response sets the local player's media source. While
 * resumed, a one-second Timer keeps playbackTimeInSeconds and the seek bar in step with the active
 * player, and a second Timer hides the controls after three seconds. Positions are saved through
 * view models on exit, back press, pause and switching to cast. onPause releases the local player
 * and cancels both timers, and onResume rebuilds them.
 */
package com.zenvelio.iptv.front.vod.tvshows.player

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.data.viewmodels.vod.VodItemUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetAllTvSeasonsAndEpisodesViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.UpdateEpisodeViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.channels.landscape.AddToFavourites
import com.zenvelio.iptv.front.channels.landscape.ClickOnChannel
import com.zenvelio.iptv.front.channels.landscape.ClickOnEpisode
import com.zenvelio.iptv.front.channels.landscape.ClickOnProgramme
import com.zenvelio.iptv.front.channels.landscape.GoLive
import com.zenvelio.iptv.front.channels.landscape.PlayWithOffsetAction
import com.zenvelio.iptv.front.channels.landscape.SetChannelsAndUpdate
import com.zenvelio.iptv.front.channels.landscape.SetEpgAndUpdate
import com.zenvelio.iptv.front.channels.landscape.SetProgramme
import com.zenvelio.iptv.front.channels.landscape.SwipeAction
import com.zenvelio.iptv.front.channels.landscape.ToggleControls
import com.zenvelio.iptv.front.vod.tvshows.player.adapter.TvShowEpisodeAdapterSimple
import com.zenvelio.iptv.shared.utils.Utils
import com.zenvelio.iptv.shared.utils.addDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Timer
import java.util.concurrent.TimeUnit

class TvShowPlayerActivity : CastAwareActivity(), Player.EventListener {

    companion object {
        /**
         * Intent extra keys for the TvShow and TvShowEpisode parcelables read in onCreate.
         */
        const val TV_SHOW = "tv_show"
        const val TV_SHOW_EPISODE = "season_number"
    }

    /**
     * Local player. It is null while casting and between onPause and the next onResume, because
     * releasePlayer clears it.
     */
    var exoPlayer: SimpleExoPlayer? = null

    /**
     * Set when onResume builds a new player or after a player error, so the next onResume requests
     * a fresh play URL instead of reusing currentVideoUri. A successful local play response clears
     * it.
     */
    private var needsUrlRequest = false
    /**
     * Window index kept by releasePlayer so that a rebuilt player starts at the same window.
     */
    private var savedWindowIndex = 0
    private var currentVideoUri: String? = null
    /**
     * From the "playback_time" extra. A value of -1 makes the seasons handler start with the first
     * episode of the first season. Bundle.getInt returns 0 when the extra is absent.
     */
    private var requestedPlaybackTime: Int? = null
    /**
     * Position of the active player in whole seconds, refreshed by updateView and by seeks. It is
     * the resume point when playback switches between local and cast.
     */
    private var playbackTimeInSeconds: Long = 0
    /**
     * Duration in whole seconds. It is also the seek bar's max, so seek bar progress is counted in
     * seconds.
     */
    private var durationInSeconds: Long = 0

    private var episodeAdapter: TvShowEpisodeAdapterSimple? = null

    private var progressTimer: Timer? = null
    private var controlsTimer: Timer? = null
    /**
     * True while the controls are slid off screen. toggleControls flips it after starting its
     * animations.
     */
    var hiddenControls: Boolean = false

    private val playUrlViewModel by viewModel<VodPlayUrlViewModel>()
    private val updateEpisodeViewModel by viewModel<UpdateEpisodeViewModel>()
    val vodItemUpdateViewModel by viewModel<VodItemUpdateViewModel>()
    private val seasonsViewModel by viewModel<GetAllTvSeasonsAndEpisodesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_tv_show_player)
        // Immersive sticky full screen: content is laid out under the status and navigation bars,
        // which stay hidden.
        window.decorView.findViewById<CoordinatorLayout>(R.id.tv_show_player_container)?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // These observers are registered before any request is made, so responses to the requests
        // below reach their handlers.
        playUrlViewModel.playData.observe(this, { handlePlayRequestResponse(it) })
        vodItemUpdateViewModel.updatedVodItem.observe(this, { handleVodItemUpdate(it) })
        updateEpisodeViewModel.episode.observe(this, { handleEpisodeUpdate(it) })

        CastButtonFactory.setUpMediaRouteButton(this@TvShowPlayerActivity, findViewById<MediaRouteButton>(R.id.tv_show_player_local_media_route_button))

        // Reads the show, the episode to start with and the requested playback time. vodItem is
        // taken from the show's own item.
        intent.extras?.let {
            currentShow = it.getParcelable(TV_SHOW) as TvShow?
            currentEpisode = it.getParcelable(TV_SHOW_EPISODE) as TvShowEpisode?
            requestedPlaybackTime = it.getInt("playback_time")
            vodItem = currentShow?.let { it.vodItem }

        }

        // Tapping a row plays that episode. playEpisode ignores a tap on the episode already
        // playing.
        episodeAdapter = TvShowEpisodeAdapterSimple { episode, _ -> playEpisode(episode) }
        findViewById<RecyclerView>(R.id.tv_show_player_data_list)?.run {
            layoutManager = LinearLayoutManager(context)
            addDecoration()
            adapter = episodeAdapter
        }

        // Seasons arrive asynchronously, and handleGetAllSeasonDataFrom then chooses the episode
        // and starts playback, so nothing plays until they load.
        seasonsViewModel.seasons.observe(this, { handleGetAllSeasonDataFrom(it) })
        seasonsViewModel.getTvShowSeasonsBy(currentShow?.showId)

        // Control ids: 0 saves progress and exits, 1 toggles play/pause, 2 toggles the show's
        // favourite.
        findViewById<AppCompatImageButton>(R.id.tv_show_player_exit_button)?.setOnClickListener(ControlClickListener(0, this))
        findViewById<AppCompatImageView>(R.id.tv_show_player_local_play_pause_button)?.setOnClickListener(ControlClickListener(1, this))
        // Seek bar values are seconds, because its max is set from durationInSeconds.
        findViewById<AppCompatSeekBar>(R.id.tv_show_progress_bar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var seekValue: Long = 0

            // Also runs when updateView sets the progress, which keeps the elapsed and remaining
            // labels current. For example, at 600 of 2700 seconds they show 600 s and 2100 s
            // formatted.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                seekValue = seekBar.progress.toLong()
                findViewById<MaterialTextView>(R.id.tv_show_player_local_start_time)?.text = Utils.timeFromSeconds(seekValue)
                findViewById<MaterialTextView>(R.id.tv_show_player_local_progress_time)?.text =
                    Utils.timeFromSeconds(durationInSeconds - seekValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                this.seekValue = 0
            }

            // Seeks only when the finger lifts. It converts seconds to milliseconds (progress 90
            // becomes 90000 ms) and stores the same second count as the tracked position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekValue = TimeUnit.SECONDS.toMillis(seekBar.progress.toLong())
                if (castingAndConnected) {
                    castPlayer?.seekTo(seekValue)
                    playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(seekValue)
                } else {
                    exoPlayer?.seekTo(seekValue)
                    playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(seekValue)
                }
                seekValue = 0
            }
        })

        findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites)?.setOnClickListener(ControlClickListener(2, this))

        // Only swipes, control toggles and offset jumps act on this screen; the other actions are
        // ignored. A swipe up plays the next episode and a swipe down the previous one.
        findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.bind {
            when (it) {
                is SetProgramme -> {
                }
                is SwipeAction -> playNeighbourEpisode(it.swipeUp)
                is ToggleControls -> toggleControls()
                is AddToFavourites -> {
                }
                is ClickOnChannel -> {
                }
                is GoLive -> {
                }
                is ClickOnProgramme -> {
                }
                is SetEpgAndUpdate -> {
                }
                is SetChannelsAndUpdate -> {
                }
                is PlayWithOffsetAction -> playWithOffset(it.seconds)
                is ClickOnEpisode -> {
                }
            }
        }
    }

    /**
     * Handles play URL responses. Responses with forCast set are ignored here. For the others, it
     * records the URL, clears needsUrlRequest and loads the media source into the local player,
     * creating the player first if needed.
     */
    private fun handlePlayRequestResponse(data: DataResource<*, *>) = when (data) {
        is DataResource.Success<*> -> {
            if (!(data.body as PlaySuccess).forCast) {
                playbackTimeInSeconds = 0
                currentVideoUri = data.body.currentUrl
                needsUrlRequest = false

                if (exoPlayer == null) {
                    // A newly initialized player gets this activity as its event listener and is
                    // attached to the on-screen PlayerView.
                    exoPlayer = exoHelper.initializePlayer().apply {
                        addListener(this@TvShowPlayerActivity)

                        findViewById<PlayerView>(R.id.tv_show_player_local_view)?.player = this

                        try {
                            // Throws IllegalSeekPositionException when the saved window is outside
                            // the player's timeline, and the catch then falls back to the default
                            // window.
                            seekToDefaultPosition(savedWindowIndex)
                        } catch (e: IllegalSeekPositionException) {
                            seekToDefaultPosition()
                        }

                        playWhenReady = true
                    }
                }

                // Non-null here, because the block above creates the player when it is missing.
                exoPlayer!!.apply {
                    val playbackTime: Long? = when {
                        playbackTimeInSeconds > 0 -> playbackTimeInSeconds
                        else -> null
                    }
                    setMediaSource(data.body.mediaSource)
                    prepare()
                    // The start second comes from playbackTime when it is set, else from the
                    // episode's lastPlayTime in milliseconds. For example, 125000 ms gives 125 s,
                    // which opens the resume dialog, and the second the user picks is then seeked
                    // to. A time of 0 seeks to the start without asking.
                    val time: Long = playbackTime ?: TimeUnit.MILLISECONDS.toSeconds(currentEpisode?.lastPlayTime ?: 0)
                    if (time > 0 && playbackTime == null) {
                        DialogManager.showResumeMovieDialog(this@TvShowPlayerActivity, time) { exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(it)) }
                    } else {
                        exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(time))
                    }
                    // Reset so that the next updateView or seek sets the tracked position afresh.
                    playbackTimeInSeconds = 0
                }
            }

            Unit
        }
        is DataResource.Error<*> -> {
            // Error bodies are shown as a notification with their message; Loading does nothing.
            DialogManager.showErrorNotification(this, (data.body as ResourceError?)?.message)
        }
        is DataResource.UnknownError -> {
            DialogManager.showErrorNotification(this, data.error?.message)
        }
        is DataResource.Loading -> Unit
    }

    /**
     * Stores the updated item and refreshes the favourite icon, but only while playing locally.
     * Loading and failures are ignored.
     */
    private fun handleVodItemUpdate(data: DataResource<*, *>) = when (data) {
        is DataResource.Success<*> -> {
            if (!castingAndConnected) {
                vodItem = data.body as VodItem?
                updateFavouriteIcon(data.body)
            }
            Unit
        }
        is DataResource.Loading -> Unit
        is DataResource.Error<*> -> Unit
        is DataResource.UnknownError -> Unit
    }

    /**
     * Replaces the stored episode with the one the update view model returns, so later saves
     * change that object.
     */
    private fun handleEpisodeUpdate(data: DataResource<*, *>) = when (data) {
        is DataResource.Success<*> -> {
            currentEpisode = data.body as TvShowEpisode?
            Unit
        }
        is DataResource.Loading -> Unit
        is DataResource.Error<*> -> Unit
        is DataResource.UnknownError -> Unit
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleGetAllSeasonDataFrom(data: DataResource<*, *>) = when (data) {
        is DataResource.Success<*> -> {
            episodeAdapter?.updateEpisodes(data.body as List<TvShowSeason>, currentEpisode)
            if (requestedPlaybackTime == -1) {
                currentEpisode = (data.body as List<TvShowSeason>).firstOrNull()?.tvShowEpisodes?.firstOrNull()
            }

            currentEpisode?.let { episode ->
                highlightEpisode(episode)

                // Playing locally requests a URL, and its response loads the player. When casting,
                // a title that matches the cast device's current media counts as the same show, so
                // playback there only resumes instead of being restarted.
                if (!castingAndConnected) {
                    playUrlViewModel.requestPlayUrl(false, episode.episodeId, appName, Platform.MOBILE)
                } else {
                    val metadata = castSession?.remoteMediaClient?.mediaInfo?.metadata
                    // The same show is already on the cast device, so only resume it there
                    if (metadata != null && currentShow?.title == metadata.getString(MediaMetadata.KEY_TITLE)) {
                        initProgressBar()

                        castPlayer?.playWhenReady = true
                    } else {
                        castTvShowEpisode(currentShow, currentEpisode, playbackTimeInSeconds)
                    }

                }
            }

            Unit
        }
        is DataResource.Loading -> Unit
        is DataResource.Error<*> -> Unit
        is DataResource.UnknownError -> Unit
    }

    /**
     * Cast state callback. The progress bar is set up only once the cast player is playing and
     * ready; the icon and show details then follow isPlaying.
     */
    override fun onCastPlayPause(isPlaying: Boolean, state: Int) {
        if (isPlaying && state == Player.STATE_READY) {
            initProgressBar()
        }
        updatePlayPauseIcon(isPlaying)
        updateShowDetails()
    }

    /**
     * Connecting moves playback to the cast device, and disconnecting below brings it back to the
     * local player.
     */
    override fun onCastSessionConnected(session: CastSession?) {
        switchPlaybackTarget(true)
    }

    override fun onCastSessionDisconnected(session: CastSession?) {
        switchPlaybackTarget(false)
    }

    override fun onCastSessionResumed(session: CastSession?) {
    }

    /**
     * Jumps relative to the tracked position and clamps at zero. For example, at 20 s an offset of
     * -30 seeks to 0 ms, and an offset of +30 seeks to 50000 ms. The upper end is left to the
     * player.
     */
    private fun playWithOffset(seconds: Int) {
        playbackTimeInSeconds = (playbackTimeInSeconds + seconds).coerceAtLeast(0L)
        val time = TimeUnit.SECONDS.toMillis(playbackTimeInSeconds)
        if (castingAndConnected) {
            castPlayer?.seekTo(time)
        } else {
            exoPlayer?.seekTo(time)
        }
    }

    /**
     * Called each second by ProgressUpdateTask on the UI thread. It reads the position only from a
     * player set to play, so a paused position stays as it was. When both players are set to play,
     * the cast player's value wins because it is read last. The seek bar gets the progress in
     * seconds, and its listener updates the time labels.
     */
    fun updateView() = synchronized(this) {
        if (!isDestroyed && !isFinishing && currentEpisode != null) {
            exoPlayer?.let {
                if (it.playWhenReady) {
                    playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(it.currentPosition)
                }
            }

            castPlayer?.let {
                if (it.playWhenReady) {
                    playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(it.currentPosition)
                }
            }

            findViewById<AppCompatSeekBar>(R.id.tv_show_progress_bar)?.progress = playbackTimeInSeconds.toInt()
        }
    }

    /**
     * directionUp plays the adapter's next episode, otherwise the previous one. A null result
     * leaves playback unchanged, because playEpisode returns on null.
     */
    fun playNeighbourEpisode(directionUp: Boolean) {
        val episode = when {
            directionUp -> episodeAdapter?.getNextEpisode()
            else -> episodeAdapter?.getPreviousEpisode()
        }

        playEpisode(episode)
    }

    fun updatePlayPauseIcon(playing: Boolean) {
        if (playing) {
            findViewById<AppCompatImageView>(R.id.tv_show_player_local_play_pause_button)?.setImageResource(R.drawable.ic_pause)
        } else {
            findViewById<AppCompatImageView>(R.id.tv_show_player_local_play_pause_button)?.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Called from onPause and, while casting, from onResume.
     */
    fun releasePlayer() {
        exoPlayer?.let {
            // Saves the position only when more than 180000 ms (3 min) remain. Otherwise the
            // episode counts as watched and its length is reset to 0. For example, 2700000 ms
            // duration at 2600000 ms leaves 100000 ms, so it is reset. An unknown length (nothing
            // loaded yet) stores nothing.
            when {
                it.duration == C.TIME_UNSET -> Unit
                it.duration - it.currentPosition > 180000 -> savePlaybackProgress(it.currentPosition)
                else -> currentEpisode?.let { show ->
                    vodItemUpdateViewModel.updateLength(0, show.episodeId, show.vodType)
                }
            }
            // Kept so the next player, built in onResume or in the play response, starts at this
            // window. Releasing the player and clearing exoPlayer makes those paths create a new
            // one.
            savedWindowIndex = it.currentWindowIndex
            it.release()
            exoPlayer = null
        }
    }

    /**
     * value is a position in milliseconds, and null saves nothing. The episode's lastPlayTime
     * takes the position and is sent to the episode view model. The show is marked with 1 through
     * updateLength, falling back to id 0 and TV_SHOWS when the show lacks them.
     */
    fun savePlaybackProgress(value: Long?) {
        value ?: return

        currentEpisode?.let {
            it.lastPlayTime = value
            updateEpisodeViewModel.update(it)
        }

        currentShow?.let {
            it.lastPlayTime = 1
            vodItemUpdateViewModel.updateLength(1, currentShow?.showId ?: 0, currentShow?.vodContentType ?: VodContentType.TV_SHOWS)
        }
    }

    /**
     * Saves the position from whichever player is active before the default back handling runs.
     */
    override fun onBackPressed() {
        if (castingAndConnected) {
            savePlaybackProgress(castPlayer?.currentPosition)
        } else {
            savePlaybackProgress(exoPlayer?.currentPosition)
        }
        super.onBackPressed()
    }

    fun updateTitle(tvShow: TvShow?, episode: TvShowEpisode?) {

        // For example, show "Show" with season 3, episode 5 "Pilot" gives "Show  -  S03 E5 Pilot".
        // Only the season is zero-padded, so season 12 gives "S12". With no episode, the text ends
        // after the dash.
        val showTitle = tvShow?.title ?: ""
        var episodePart = ""
        if (episode != null) {
            episodePart = if (episode.seasonNumber < 10) {
                "S0" + episode.seasonNumber + " E" +
                        episode.episodeNumber + ' ' + episode.title
            } else {
                "S" + episode.seasonNumber + " E" +
                        episode.episodeNumber + ' ' + episode.title
            }
        }

        val fullTitle = showTitle + "  -  " + episodePart

        findViewById<TextView>(R.id.tv_show_title)?.text = fullTitle
    }

    /**
     * Minutes are truncated, so 2750 s shows 45.
     */
    fun showLength(seconds: Long) {
        findViewById<MaterialTextView>(R.id.tv_show_length)?.run {
            visibility = View.VISIBLE
            text = getString(R.string.length_in_minutes, TimeUnit.SECONDS.toMinutes(seconds))
        }
    }

    fun playEpisode(episode: TvShowEpisode?) {
        // Equal episodes and a null episode are a no-op.
        if (episode == null || currentEpisode == episode) return

        // The episode is stored before highlighting and the title update, because both read
        // currentEpisode. When casting, the new episode starts at 0 s.
        currentEpisode = episode

        highlightEpisode(currentEpisode!!)
        updateTitle(currentShow, currentEpisode)

        if (castingAndConnected) {
            castTvShowEpisode(currentShow, currentEpisode, 0)
        } else {
            playUrlViewModel.requestPlayUrl(false, currentEpisode?.episodeId, appName, Platform.MOBILE)
        }
    }

    /**
     * Starts or stops the progress timer. Any old timer is cancelled first, so repeated calls
     * leave only one running. The first tick runs at once, then one every 1000 ms.
     */
    fun updateProgressAndShows(isPlaying: Boolean) {
        if (isPlaying) {
            progressTimer?.cancel()
            progressTimer = Timer().apply {
                scheduleAtFixedRate(ProgressUpdateTask(this@TvShowPlayerActivity), 0, 1000)
            }
        } else {
            progressTimer?.cancel()
        }
    }

    fun switchPlaybackTarget(playOnCast: Boolean) {
        // Moving to cast records the local position in seconds, pauses the local player, saves the
        // position, then casts the episode from that second.
        if (playOnCast) {
            exoPlayer?.let {
                playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(it.currentPosition)
                it.playWhenReady = false
                savePlaybackProgress(it.currentPosition)
            }

            castTvShowEpisode(currentShow, currentEpisode, playbackTimeInSeconds)
        } else {
            // Returning from cast resumes locally at the last tracked position. Without a local
            // player, a play URL is requested so playback starts again; while not resumed,
            // onResume does that.
            if (exoPlayer == null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                playUrlViewModel.requestPlayUrl(false, currentEpisode?.episodeId, appName, Platform.MOBILE)
            }
            // With no local player these calls do nothing.
            exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(playbackTimeInSeconds))
            exoPlayer?.playWhenReady = true
        }
    }

    /**
     * Sets up the seek bar and labels from the cast player's duration. For example, 2700000 ms
     * gives a max of 2700 and a length of 45 minutes.
     */
    fun initProgressBar() {
        durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(castPlayer?.duration ?: 0)
        findViewById<AppCompatSeekBar>(R.id.tv_show_progress_bar)?.max = durationInSeconds.toInt()
        findViewById<MaterialTextView>(R.id.tv_show_player_local_start_time)?.text = "00:00"
        findViewById<MaterialTextView>(R.id.tv_show_player_local_end_time)?.text = Utils.timeFromSeconds(durationInSeconds)
        showLength(durationInSeconds)
        Timber.e(durationInSeconds.toString())
    }

    fun updateFavouriteIcon(vodItem: VodItem?) {
        // A null item leaves the icon unchanged.
        vodItem ?: return

        when {
            vodItem.isFavorite -> findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites).setImageResource(R.drawable.ic_favorite_selected)
            else -> findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites).setImageResource(R.drawable.ic_favorite_unselected)
        }
    }

    /**
     * Finds the episode's row in the adapter and posts the marking and scroll to the list's
     * message queue, so they run after the current UI work.
     */
    fun highlightEpisode(tvShowEpisode: TvShowEpisode) {
        episodeAdapter?.let {
            val position = it.getPosition(tvShowEpisode)
            findViewById<RecyclerView>(R.id.tv_show_player_data_list)?.post(PlayingEpisodeScroller(it, position, this, tvShowEpisode))
        }
    }

    /**
     * While casting, the local player is released. Otherwise a missing player is rebuilt and
     * flagged for a new URL. When no new URL is needed, the last URL is loaded again as an HLS
     * source.
     */
    override fun onResume() {
        super.onResume()

        if (castingAndConnected) {
            releasePlayer()
        } else {
            if (exoPlayer == null) {
                exoPlayer = exoHelper.initializePlayer().apply {
                    addListener(this@TvShowPlayerActivity)
                    findViewById<PlayerView>(R.id.tv_show_player_local_view)?.player = this

                    try {
                        seekToDefaultPosition(savedWindowIndex)
                    } catch (e: IllegalSeekPositionException) {
                        seekToDefaultPosition()
                    }

                    playWhenReady = true
                }

                needsUrlRequest = true
            }

            if (needsUrlRequest) {
                playUrlViewModel.requestPlayUrl(false, currentEpisode?.episodeId, appName, Platform.MOBILE)
            } else {
                val source = exoHelper.buildHLSMediaSource(Uri.parse(currentVideoUri), appName)
                exoPlayer!!.apply {
                    setMediaSource(source)
                    prepare()
                }
            }
        }

        // The progress timer runs while resumed, whether playing locally or casting, and the
        // controls hide 3000 ms after each resume.
        updateProgressAndShows(true)

        controlsTimer = Timer().apply { schedule(ControlsHideTimerTask(this@TvShowPlayerActivity), 3000) }

        updateFavouriteIcon(vodItem)
    }

    /**
     * releasePlayer saves the local progress before the player is freed. The timers are cancelled
     * and cleared so that no task touches the activity while it is paused.
     */
    override fun onPause() {
        super.onPause()

        releasePlayer()

        progressTimer?.cancel()
        progressTimer = null

        controlsTimer?.cancel()
        controlsTimer = null
    }

    /**
     * Nothing changes without a show. A show field that is null clears its label.
     */
    fun updateShowDetails() {
        currentShow?.let {
            updateTitle(it, currentEpisode)
            findViewById<MaterialTextView>(R.id.tv_show_year)?.text = it.year?.toString()
            findViewById<MaterialTextView>(R.id.tv_show_rating)?.text = it.rating
            findViewById<MaterialTextView>(R.id.tv_show_director)?.text = it.director
        }
    }

    /**
     * Builds a readable message only for decoder initialization failures and shows it as a long
     * toast. Every error sets needsUrlRequest, so the next onResume requests a new URL.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        var errorString: String? = null
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            val cause = error.rendererException
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                val decoderInitializationException = cause
                errorString = if (decoderInitializationException.codecInfo?.name == null) {
                    if (decoderInitializationException.cause is MediaCodecUtil.DecoderQueryException) {
                        getString(R.string.error_querying_decoders)
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        getString(
                            R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType
                        )
                    } else {
                        getString(R.string.error_no_decoder, decoderInitializationException.mimeType)
                    }
                } else {
                    getString(
                        R.string.error_instantiating_decoder,
                        decoderInitializationException.codecInfo?.name
                    )
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(this, errorString, Toast.LENGTH_LONG).show()
        }
        needsUrlRequest = true
    }

    /**
     * Every state change also refreshes the title and details, at the end.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                // Plays the adapter's next episode unless playingEpisodeIndex equals the item
                // count. With no adapter, null is compared with -2.
                if (episodeAdapter?.playingEpisodeIndex != (episodeAdapter?.itemCount ?: -2)) {
                    playNeighbourEpisode(true)
                }
                updatePlayPauseIcon(false)
            }
            Player.STATE_READY -> {

                // The duration is read once the player is ready. For example, 2700000 ms sets the
                // seek bar max to 2700 and the end label to 2700 s formatted.
                durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPlayer?.duration ?: 0)
                findViewById<AppCompatSeekBar>(R.id.tv_show_progress_bar)?.max = durationInSeconds.toInt()
                findViewById<MaterialTextView>(R.id.tv_show_player_local_start_time)?.text = "00:00"
                findViewById<MaterialTextView>(R.id.tv_show_player_local_end_time)?.text =
                    Utils.timeFromSeconds(durationInSeconds)

                showLength(durationInSeconds)
                updatePlayPauseIcon(true)
            }
        }
        updateShowDetails()
    }

    /**
     * Slides the controls off screen or back over 500 ms. The top bar moves by its height, the
     * episode list left by its width, the arrows by their height plus 50, and the bottom bar down.
     * Showing animates each one back to 0. ControlsHideTimerTask calls this only while the
     * controls are visible.
     */
    fun toggleControls() {
        if (isFinishing && isDestroyed) {
            return
        }

        val controlsHeight = findViewById<LinearLayout>(R.id.tv_show_player_local_top_controls)!!.height.toFloat()

        val channelListWidth = findViewById<RecyclerView>(R.id.tv_show_player_data_list)!!.width.toFloat()

        if (hiddenControls) {
            findViewById<LinearLayout>(R.id.tv_show_player_local_top_controls)?.animate()!!
                    .translationYBy(controlsHeight).translationY(0f).duration =
                500

            findViewById<RecyclerView>(R.id.tv_show_player_data_list)?.animate()!!
                    .translationXBy(channelListWidth).translationX(0f).duration =
                500

            findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.arrowDown!!.animate()
                    .translationYBy(findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.arrowDown!!.height.toFloat() + 50)
                    .translationY(0f).duration = 500

            findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.arrowUp?.animate()!!
                    .translationYBy(-findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.arrowUp!!.height.toFloat() - 50)
                    .translationY(0f).duration = 500

            findViewById<LinearLayout>(R.id.tv_show_player_local_bottom_controls)?.animate()
                ?.translationYBy(-controlsHeight)?.translationY(0f)?.duration =
                500
        } else {
            findViewById<LinearLayout>(R.id.tv_show_player_local_top_controls)?.animate()!!
                    .translationYBy(0f).translationY(-controlsHeight).duration =
                500

            findViewById<RecyclerView>(R.id.tv_show_player_data_list)?.animate()!!
                    .translationXBy(0f).translationX(-channelListWidth).duration =
                500

            findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.arrowDown?.animate()!!
                    .translationYBy(0f).translationY(-findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)!!.arrowDown!!.height.toFloat() - 50).duration =
                500

            findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)?.arrowUp?.animate()!!
                    .translationYBy(0f).translationY(findViewById<TvShowPlayerOverlayControls>(R.id.tv_show_player_overlay_controls)!!.arrowUp!!.height.toFloat() + 50).duration =
                500

            findViewById<LinearLayout>(R.id.tv_show_player_local_bottom_controls)?.animate()!!
                .translationYBy(0f).translationY(controlsHeight).duration =
                500
        }

        // Flipped after the animations start, so each branch reads the state from before the
        // change.
        hiddenControls = !hiddenControls
    }

}

/*
 * Plays one movie either on a local ExoPlayer or through a cast session, and keeps the on-screen
 * controls, the seek bar and the favorite icon in step with it. onCreate wires the view model
 * observers and the controls. onResume either hands the movie to the cast device or builds a local
 * player and asks VodPlayUrlViewModel for a play URL; a successful result sets the media source
 * and the start position. playbackTimeInSeconds is the shared position: the intent extra, the
 * one-second progress timer, seek bar drags, tap skips and cast switches write it, and the next
 * seek reads it. onPause releases the player, which saves the watch position through
 * VodItemUpdateViewModel, and cancels both timers.
 */
package com.zenvelio.iptv.front.vod.movies

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.viewmodels.vod.VodItemUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodPlayUrlViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.channels.MultiTapDetector
import com.zenvelio.iptv.shared.utils.Utils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registers itself as the listener on its own local player. Cast connect and disconnect callbacks
 * from CastAwareActivity go to switchCasting.
 */
class MoviePlayerActivity : CastAwareActivity(), Player.EventListener {

    override fun onCastSessionConnected(castSession: CastSession?) {
        switchCasting(true)
    }

    override fun onCastSessionDisconnected(castSession: CastSession?) {
        switchCasting(false)
    }

    /**
     * A resumed cast session needs no action here, because onResume compares the remote title with
     * vodItem itself.
     */
    override fun onCastSessionResumed(castSession: CastSession?) {}

    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Set when onResume creates a player and after any player error; cleared when a URL arrives.
     * While true, onResume requests a new URL instead of rebuilding a source from currentVideoUri.
     */
    private var needsPlayUrl = false

    /**
     * Captured by releasePlayer so the next player starts in the same window. A stale index throws
     * IllegalSeekPositionException, and the code falls back to the default window.
     */
    private var savedWindowIndex = 0
    /**
     * The last play URL that was not meant for casting. onResume reuses it when no new URL request
     * is needed.
     */
    private var currentVideoUri: String? = null
    private var playbackTimeInSeconds: Long = 0
    /**
     * Length in seconds from whichever player reported it last. It is the seek bar maximum and the
     * base of the remaining-time label.
     */
    private var durationInSeconds: Long = 0

    private val playViewModel by viewModel<VodPlayUrlViewModel>()
    private val updateViewModel by viewModel<VodItemUpdateViewModel>()

    /**
     * Ticks every second to copy the player position into playbackTimeInSeconds and the seek bar.
     * onPause cancels it, and setProgressUpdates replaces it.
     */
    private var progressTimer: Timer? = null
    /**
     * A one-shot timer that hides the controls three seconds after each resume.
     */
    private var controlsTimer: Timer? = null
    /**
     * True while both control bars are slid off-screen. Only toggleControls flips it.
     */
    private var hiddenControls = false

    /**
     * Created in onCreate, before any player exists. Both the player built in onResume and the
     * subtitle dialog use it.
     */
    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * Held so onPause can dismiss it before the player is released.
     */
    private var subtitleDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_player)

        trackSelector = DefaultTrackSelector(this)

        playViewModel.playData.observe(
            this,
            Observer { resource ->
                when (resource) {
                    is DataResource.Success -> {
                        val data = resource.body
                        // Results meant for casting never reach the local player.
                        if (!data.forCast) {
                            this.currentVideoUri = data.currentUrl
                            needsPlayUrl = false
                            // The URL can arrive before any local player exists. In that case a
                            // player is built here, attached to the view and moved to
                            // savedWindowIndex.
                            if (exoPlayer == null) {
                                exoPlayer = exoHelper.initializePlayer()
                                exoPlayer?.addListener(this)
                                findViewById<PlayerView>(R.id.vod_player_local_view)?.player =
                                    exoPlayer
                                try {
                                    exoPlayer?.seekToDefaultPosition(savedWindowIndex)
                                } catch (e: IllegalSeekPositionException) {
                                    exoPlayer?.seekToDefaultPosition()
                                }
                                exoPlayer?.playWhenReady = true
                            }

                            // Each success replaces the media source and prepares it again.
                            exoPlayer?.setMediaSource(data.mediaSource)
                            exoPlayer?.prepare()

                            // A non-zero playbackTimeInSeconds (from the intent, a seek or a cast
                            // switch) is applied without asking. Otherwise the item's lastPlayTime
                            // is offered through the resume dialog. E.g. playbackTimeInSeconds 0
                            // and lastPlayTime 125000 ms give 125 s, and the dialog callback seeks
                            // to 125000 ms. With neither value set, the player seeks to 0.
                            var dialogNeeded = false
                            var lastPlaybackTime = playbackTimeInSeconds
                            if (lastPlaybackTime > 0) {
                                dialogNeeded = true
                            } else {
                                lastPlaybackTime = vodItem?.lastPlayTime?.let {
                                    TimeUnit.MILLISECONDS.toSeconds(it)
                                } ?: 0
                            }

                            if (lastPlaybackTime > 0 && !dialogNeeded) {
                                DialogManager.showResumeMovieDialog(
                                    activity = this,
                                    seekTo = lastPlaybackTime,
                                    callback = { exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(lastPlaybackTime)) })
                            } else {
                                exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(lastPlaybackTime))
                            }

                            // Reset once applied; the progress timer and the seek handlers write
                            // it again as playback moves.
                            playbackTimeInSeconds = 0
                        }
                    }
                    is DataResource.Loading -> {

                    }
                    is DataResource.Error -> {
                        // Shows the message of the error body, which may be null.
                        DialogManager.showErrorNotification(
                            this@MoviePlayerActivity,
                            resource.body?.message
                        )
                    }
                    is DataResource.UnknownError -> {
                        // An unknown error is shown as an expired session, and confirming the
                        // dialog closes the player.
                        DialogManager.showSessionExpiredDialog(
                            this@MoviePlayerActivity,
                            callback = { finish() })
                    }
                }
            })

        updateViewModel.updatedVodItem.observe(this, Observer { updatedVodItem ->
            when (updatedVodItem) {
                is DataResource.Success -> {
                    // The updated item replaces vodItem, so the favorite icon and later favorite
                    // toggles read its isFavorite.
                    vodItem = updatedVodItem.body

                    updateFavoriteIcon()
                }
                else -> {

                }
            }
        })

        CastButtonFactory.setUpMediaRouteButton(
            this,
            findViewById<MediaRouteButton>(R.id.vod_player_local_media_route_button)
        )

        val rootView = findViewById<RelativeLayout>(R.id.video_player_container)
        // Sticky immersive flags keep the status and navigation bars hidden, and they return
        // automatically after a swipe.
        rootView?.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )

        val bundle = intent.extras
        if (bundle != null) {
            vodItem = bundle.getParcelable("playItem")
            // Only movies start from their stored lastPlayTime, converted from milliseconds to
            // seconds; other content types start at 0. Because a non-zero value skips the resume
            // dialog in the URL observer, movies opened here seek straight to that position.
            playbackTimeInSeconds =
                vodItem?.let {
                    if (it.vodContentType == VodContentType.MOVIES) {
                        TimeUnit.MILLISECONDS.toSeconds(it.lastPlayTime)
                    } else {
                        0
                    }
                } ?: 0
        }

        showVodDetails(vodItem)

        // ControlClickListener chooses its behaviour by number: 0 exits, 1 plays or pauses, 2
        // toggles the favorite.
        findViewById<AppCompatImageButton>(R.id.vod_player_exit_button)
            ?.setOnClickListener(ControlClickListener(0, this))

        findViewById<AppCompatImageView>(R.id.vod_player_local_play_pause_button)
            ?.setOnClickListener(ControlClickListener(1, this))

        findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {

                // Holds seconds while dragging and milliseconds on release, and returns to 0 after
                // each seek.
                var seekPosition = 0L

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Update time labels
                    this@MoviePlayerActivity.apply {
                        // Progress is in seconds because the max is durationInSeconds. E.g.
                        // progress 90 of max 600 writes labels for 90 elapsed and 510 remaining
                        // seconds. It also runs for the timer's own progress updates, since
                        // fromUser is not checked.
                        seekPosition = seekBar.progress.toLong()
                        findViewById<MaterialTextView>(R.id.vod_player_local_start_time)?.text =
                            Utils.timeFromSeconds(seekPosition)
                        findViewById<MaterialTextView>(R.id.vod_player_local_progress_time)?.text =
                            Utils.timeFromSeconds(durationInSeconds - seekPosition)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    seekPosition = 0
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    this@MoviePlayerActivity.apply {
                        // Converts seconds to milliseconds for the player, e.g. progress 90 seeks
                        // to 90000 ms. playbackTimeInSeconds is updated as well, so tap skips
                        // start from the new spot.
                        seekPosition = TimeUnit.SECONDS.toMillis(seekBar.progress.toLong())
                        if (castingAndConnected) {
                            castPlayer?.seekTo(seekPosition)
                            playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(seekPosition)
                        } else {
                            exoPlayer?.seekTo(seekPosition)
                            playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(seekPosition)
                        }
                        seekPosition = 0
                    }
                }
            }
        )

        // Both tap detectors share this total. Each callback with a positive tapCount adds 10
        // seconds, and the callback flagged lastTap applies the total and resets it. E.g. three
        // counted taps on the left skip back 30 seconds.
        var seekStep = 0

        // Repeated taps on the right side skip forward, on the left side skip back
        MultiTapDetector(
            findViewById<FrameLayout>(R.id.vod_player_double_tap_right)
        ) { tapCount, lastTap ->
            if (tapCount > 0) seekStep += 10
            if (lastTap) {
                if (seekStep > 0) playWithOffset(seekStep)
                seekStep = 0
            }
        }

        MultiTapDetector(
            findViewById<FrameLayout>(R.id.vod_player_double_tap_left)
        ) { tapCount, lastTap ->
            if (tapCount > 0) seekStep += 10
            if (lastTap) {
                if (seekStep > 0) playWithOffset(-seekStep)
                seekStep = 0
            }
        }

        findViewById<AppCompatImageButton>(R.id.vod_player_add_to_favourites)?.setOnClickListener(
            ControlClickListener(
                2,
                this
            )
        )

        // Hidden from the start. onPlaybackStateChanged only changes whether it is enabled.
        findViewById<AppCompatImageButton>(R.id.vod_player_option_button)
            ?.isVisible = false
    }

    /**
     * Does nothing for a null item. A missing year, length, rating, director or poster hides that
     * top-line view but leaves the matching description text as it was. Because
     * onPlaybackStateChanged calls this after writing the measured length, a non-zero
     * vodItem.length replaces that measured text.
     */
    private fun showVodDetails(vodItem: VodItem?) {
        if (vodItem != null) {
            findViewById<MaterialTextView>(R.id.vod_player_title)?.text = vodItem.title
            findViewById<MaterialTextView>(R.id.vod_player_desc_title)?.text = vodItem.title
            if (vodItem.year != null && vodItem.year != 0) {
                findViewById<MaterialTextView>(R.id.vod_player_year)?.text =
                    vodItem.year.toString()
                findViewById<MaterialTextView>(R.id.vod_player_desc_year_text)?.text =
                    vodItem.year.toString()
            } else
                findViewById<MaterialTextView>(R.id.vod_player_year)?.isVisible = false
            if (vodItem.length != null && vodItem.length != 0) {
                findViewById<MaterialTextView>(R.id.vod_player_length)?.text =
                    this.getString(R.string.length_in_minutes, vodItem.length)
                findViewById<MaterialTextView>(R.id.vod_player_desc_length_text)?.text =
                    this.getString(R.string.length_in_minutes, vodItem.length)
            } else
                findViewById<MaterialTextView>(R.id.vod_player_length)?.isVisible = false
            // Blank ratings count as missing: the trim removes every character up to and including
            // the space from both ends.
            if (!vodItem.rating?.trim { it <= ' ' }.isNullOrEmpty())
                findViewById<MaterialTextView>(R.id.vod_player_rating)?.text = vodItem.rating
            else
                findViewById<MaterialTextView>(R.id.vod_player_rating)?.isVisible = false
            if (!vodItem.director?.trim { it <= ' ' }.isNullOrEmpty()) {
                findViewById<MaterialTextView>(R.id.vod_player_director)?.text = vodItem.director
                findViewById<MaterialTextView>(R.id.vod_player_desc_director_text)?.text =
                    vodItem.director
            } else {
                findViewById<MaterialTextView>(R.id.vod_player_director)?.isVisible = false
            }

            findViewById<MaterialTextView>(R.id.vod_player_desc_cast_members_text)?.text =
                vodItem.castMembers
            findViewById<MaterialTextView>(R.id.vod_player_desc_text)?.text =
                vodItem.description

            if (!vodItem.smallPosterUrl?.trim { it <= ' ' }.isNullOrEmpty()) {
                val posterView = findViewById<AppCompatImageView>(R.id.vod_player_poster_image)
                posterView?.isVisible = true
                // Glide loads the poster asynchronously into the view that was just made visible.
                Glide.with(this).load(vodItem.smallPosterUrl).into(posterView)
            } else {
                findViewById<AppCompatImageView>(R.id.vod_player_poster_image)?.isVisible = false
            }
        }
    }

    private fun updatePlayPauseButton(isPlaying: Boolean) {
        if (isPlaying)
            findViewById<AppCompatImageView>(R.id.vod_player_local_play_pause_button)
                ?.setImageResource(R.drawable.ic_pause)
        else
            findViewById<AppCompatImageView>(R.id.vod_player_local_play_pause_button)
                ?.setImageResource(R.drawable.ic_play)
    }

    /**
     * Only a cast player that reports playing in STATE_READY makes the code reread the duration;
     * every call still updates the icon and the details.
     */
    override fun onCastPlayPause(isPlaying: Boolean, state: Int) {
        if (isPlaying && state == Player.STATE_READY) {
            updateDurationViews()
        }
        updatePlayPauseButton(isPlaying)
        showVodDetails(vodItem)
    }

    /**
     * A null vodItem or an isFavorite that is not true shows the unselected icon.
     */
    private fun updateFavoriteIcon() {
        if (vodItem?.isFavorite == true) {
            findViewById<AppCompatImageButton>(R.id.vod_player_add_to_favourites)
                .setImageResource(R.drawable.ic_favorite_selected)
        } else {
            findViewById<AppCompatImageButton>(R.id.vod_player_add_to_favourites)
                .setImageResource(R.drawable.ic_favorite_unselected)
        }
    }

    @Suppress("DEPRECATION")
    private fun releasePlayer() {
        // Without a player this does nothing, so a second call, such as onPause after the cast
        // branch of onResume, has no effect.
        exoPlayer?.also {
            val total = it.duration
            val currentTime = it.currentPosition
            // Stores the position only when more than 180000 ms (3 minutes) remain. Otherwise it
            // stores 0, e.g. 6000000 total and 5900000 played leaves 100000, so the next start is
            // from the beginning. An unknown length (nothing loaded yet) stores nothing.
            when {
                total == C.TIME_UNSET -> Unit
                total - currentTime > 180000 -> saveWatchPosition(it.currentPosition)
                else -> vodItem?.let { vItem ->
                    updateViewModel.updateLength(0, vItem.itemId, vItem.vodContentType)
                }
            }
            // Read before release, so the next player can return to this window.
            savedWindowIndex = it.currentWindowIndex
            it.release()
            exoPlayer = null
        }
    }

    /**
     * Saves nothing when the time or vodItem is null. The position is passed as length in
     * milliseconds.
     */
    private fun saveWatchPosition(time: Long?) {
        time?.let { playbackTime ->
            vodItem?.let {
                updateViewModel.updateLength(
                    length = playbackTime,
                    itemId = it.itemId,
                    vodType = it.vodContentType
                )
            }
        }
    }

    /**
     * Starts from playbackTimeInSeconds, which the progress timer refreshes each second, not from
     * the live player position. The result is clamped at 0: at 5 s, an offset of -20 seeks to 0.
     * No upper bound is applied.
     */
    private fun playWithOffset(offset: Int) {
        playbackTimeInSeconds = (playbackTimeInSeconds + offset.toLong()).coerceAtLeast(0L)
        val position = TimeUnit.SECONDS.toMillis(playbackTimeInSeconds)
        if (castingAndConnected) {
            castPlayer?.seekTo(position)
        } else {
            exoPlayer?.seekTo(position)
        }
    }

    /**
     * Does nothing until the track selector has mapped tracks. Renderer index 2 is checked for its
     * type and passed to the dialog builder. Adaptive selection is allowed for a video renderer,
     * or for an audio renderer when no video renderer has tracks.
     */
    private fun showSubMenu() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            val title = getString(R.string.subtitles_title)
            val rendererType = mappedTrackInfo.getRendererType(2)
            val allowAdaptiveSelections = rendererType == C.TRACK_TYPE_VIDEO ||
                    (rendererType == C.TRACK_TYPE_AUDIO &&
                            mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) ==
                            MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS)
            subtitleDialog = TrackSelectionDialogBuilder(this, title, trackSelector, 2)
                .setAllowAdaptiveSelections(allowAdaptiveSelections)
                .build()
            subtitleDialog?.show()
        }
    }

    override fun onBackPressed() {
        // onPause still runs after finish, so releasePlayer stores the position.
        finish()
    }

    override fun onPause() {
        super.onPause()
        // After this exoPlayer is null, so onResume builds a new player.
        releasePlayer()
        progressTimer?.cancel()
        progressTimer = null
        controlsTimer?.cancel()
        controlsTimer = null
        // Dismissed here because the player the dialog was opened for is released.
        subtitleDialog?.dismiss()
        subtitleDialog = null
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()

        if (castingAndConnected) {
            val mediaInfo =
                castSession?.remoteMediaClient?.mediaInfo

            // A different remote title means this movie is not loaded on the cast device yet, so
            // it is cast from playbackTimeInSeconds. The same title only updates the durations and
            // resumes the remote player.
            if (vodItem?.title != mediaInfo?.metadata?.getString(MediaMetadata.KEY_TITLE)) {
                castMovie(vodItem, playbackTimeInSeconds)
            } else {
                updateDurationViews()
                castPlayer?.playWhenReady = true
            }
            // Any local player is released, so only the cast device plays.
            releasePlayer()
        } else {
            // A new player uses the shared trackSelector and sets needsPlayUrl, so the URL request
            // below runs, and the playData observer later attaches the source.
            if (exoPlayer == null) {
                exoPlayer = SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .build()
                exoPlayer?.addListener(this)

                findViewById<PlayerView>(R.id.vod_player_local_view)?.player = exoPlayer
                try {
                    exoPlayer?.seekToDefaultPosition(savedWindowIndex)
                } catch (e: IllegalSeekPositionException) {
                    exoPlayer?.seekToDefaultPosition()
                }
                exoPlayer?.playWhenReady = true
                needsPlayUrl = true
            }
            if (needsPlayUrl) {
                playViewModel.requestPlayUrl(
                    refresh = false,
                    vodId = vodItem?.itemId,
                    appName = appName,
                    platform = Platform.MOBILE
                )
            } else {
                // Reached only with an existing player and no pending request. It rebuilds an HLS
                // source from the last URL.
                val uri = Uri.parse(currentVideoUri)
                val mediaSource = exoHelper.buildHLSMediaSource(uri, appName)
                exoPlayer?.setMediaSource(mediaSource)
                exoPlayer?.prepare()
            }
        }

        // Restarts the one-second position updates that onPause cancelled.
        setProgressUpdates(true)
        controlsTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // Hides the controls only if they are still visible after 3000 ms.
                        if (!hiddenControls) {
                            toggleControls()
                        }
                    }
                }
            }, 3000)
        }

        updateFavoriteIcon()
    }

    /**
     * Touches above the top bar's height, below the bottom bar's top or at negative x act only
     * while the controls are hidden: a press shows them and the event is consumed. Touches in the
     * middle band toggle the controls on press and are always consumed. Edge touches while the
     * controls show return false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val topControls =
            findViewById<LinearLayout>(R.id.vod_player_local_top_controls)
        val bottomControls =
            findViewById<LinearLayout>(R.id.vod_player_local_bottom_controls)
        if (y < topControls.height || y > bottomControls.top || x < 0) {
            if (hiddenControls) {
                if (event.action == MotionEvent.ACTION_DOWN) toggleControls()
                return true
            }
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) toggleControls()
            return true
        }
        return false
    }

    fun toggleControls() {
        // Both bars move by the top bar's height. E.g. with a 120 px top bar, hiding sends the top
        // bar to -120 and the bottom bar to 120, and showing returns both to 0 over 500 ms.
        val movement =
            (findViewById<LinearLayout>(R.id.vod_player_local_top_controls)?.height ?: 0).toFloat()
        if (hiddenControls) {
            findViewById<LinearLayout>(R.id.vod_player_local_top_controls)?.apply {
                animate()
                    .translationYBy(movement)
                    .translationY(0f)
                    .setDuration(500)
            }
            findViewById<LinearLayout>(R.id.vod_player_local_bottom_controls)?.apply {
                animate()
                    .translationYBy(-movement)
                    .translationY(0f)
                    .setDuration(500)
            }
        } else {
            findViewById<LinearLayout>(R.id.vod_player_local_top_controls)?.apply {
                animate()
                    .translationYBy(0f)
                    .translationY(-movement)
                    .setDuration(500)
            }
            findViewById<LinearLayout>(R.id.vod_player_local_bottom_controls)?.apply {
                animate()
                    .translationYBy(0f)
                    .translationY(movement)
                    .setDuration(500)
            }
        }
        // Flipped right away, while the animations are still running, so a quick second toggle
        // reverses direction.
        hiddenControls = !hiddenControls
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                // Reads the duration from exoPlayer, e.g. 5400000 ms gives a seek bar max of 5400
                // and a length of 90 minutes.
                durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPlayer?.duration ?: 0L)
                this.apply {
                    findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.max =
                        durationInSeconds.toInt()
                    findViewById<MaterialTextView>(R.id.vod_player_local_start_time)?.text = "00:00"
                    findViewById<MaterialTextView>(R.id.vod_player_local_end_time)?.text =
                        Utils.timeFromSeconds(durationInSeconds)
                    findViewById<MaterialTextView>(R.id.vod_player_length)?.text =
                        this.getString(
                            R.string.length_in_minutes,
                            TimeUnit.SECONDS.toMinutes(durationInSeconds)
                        )
                    findViewById<AppCompatImageButton>(R.id.vod_player_option_button)?.isEnabled =
                        true
                }
                // The pause icon appears each time the player reaches the ready state.
                updatePlayPauseButton(true)
            }
            Player.STATE_ENDED -> {
                // The option button is disabled at the end of the media and enabled again at the
                // next ready state.
                findViewById<AppCompatImageButton>(R.id.vod_player_option_button)?.isEnabled = false
            }
        }
        // Details are rewritten on every state change, including states not handled above.
        showVodDetails(vodItem)
    }

    override fun onPlayerError(e: ExoPlaybackException) {
        var errorString: String? = null
        // Only decoder initialization failures during rendering produce a message. A missing codec
        // name picks the query-failure, secure-decoder or no-decoder text; a known name picks the
        // instantiation text.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            val cause = e.rendererException
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                errorString = if (cause.codecInfo?.name == null) {
                    if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                        getString(R.string.error_querying_decoders)
                    } else if (cause.secureDecoderRequired) {
                        getString(
                            R.string.error_no_secure_decoder,
                            cause.mimeType
                        )
                    } else {
                        getString(
                            R.string.error_no_decoder, cause.mimeType
                        )
                    }
                } else {
                    getString(
                        R.string.error_instantiating_decoder,
                        cause.codecInfo?.name
                    )
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(this, errorString, Toast.LENGTH_LONG).show()
        }
        // Every error sets this, so a later onResume with an existing player requests a new URL
        // instead of reusing currentVideoUri.
        needsPlayUrl = true
    }

    /**
     * true replaces any running timer with one that ticks every 1000 ms, starting at once; false
     * only cancels it. Each tick runs on the UI thread and is skipped once the activity is
     * finishing or destroyed, or has no vodItem.
     */
    private fun setProgressUpdates(isPlaying: Boolean) {
        if (isPlaying) {
            progressTimer?.cancel()
            progressTimer = Timer().apply {
                scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            runOnUiThread {
                                synchronized(this@MoviePlayerActivity) {
                                    if (!isDestroyed && !isFinishing && vodItem != null) {
                                        exoPlayer?.let { player ->
                                            if (player.playWhenReady) {
                                                playbackTimeInSeconds =
                                                    TimeUnit.MILLISECONDS.toSeconds(player.currentPosition)
                                            }
                                        }
                                        // The cast position is read after the local one, so it
                                        // wins when both players are set to play.
                                        castPlayer?.let { castPlayer ->
                                            if (castPlayer.playWhenReady) {
                                                playbackTimeInSeconds =
                                                    TimeUnit.MILLISECONDS.toSeconds(castPlayer.currentPosition)
                                            }
                                        }

                                        findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.progress =
                                            playbackTimeInSeconds.toInt()
                                    }
                                }
                            }
                        }
                    },
                    0,
                    1000
                )
            }
        } else {
            progressTimer?.cancel()
        }
    }

    /**
     * Switching to cast pauses the local player, stores and saves its position and casts from
     * there. E.g. a position of 754321 ms is stored as 754 s and saved as 754000 ms. Switching
     * back seeks any existing local player to playbackTimeInSeconds and plays.
     */
    private fun switchCasting(isCasting: Boolean) {
        if (isCasting) {
            exoPlayer?.let {
                playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(it.currentPosition)
                it.playWhenReady = false
                saveWatchPosition(TimeUnit.SECONDS.toMillis(playbackTimeInSeconds))
            }
            castMovie(vodItem, playbackTimeInSeconds)
        } else {
            // Without a local player (onResume released it while casting), a play URL is
            // requested so playback starts again; while not resumed, onResume does that.
            if (exoPlayer == null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                playViewModel.requestPlayUrl(
                    refresh = false,
                    vodId = vodItem?.itemId,
                    appName = appName,
                    platform = Platform.MOBILE
                )
            }
            exoPlayer?.let {
                it.seekTo(TimeUnit.SECONDS.toMillis(playbackTimeInSeconds))
                it.playWhenReady = true
            }
        }
        // Flips the controls on every switch instead of setting a fixed state.
        toggleControls()
    }

    private fun updateDurationViews() {
        // Reads the cast player's length, which gives 0 without a cast player.
        durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(castPlayer?.duration ?: 0L)
        findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.max = durationInSeconds.toInt()
        findViewById<MaterialTextView>(R.id.vod_player_local_start_time)?.text = "00:00"
        findViewById<MaterialTextView>(R.id.vod_player_local_end_time)?.text =
            Utils.timeFromSeconds(durationInSeconds)
        findViewById<MaterialTextView>(R.id.vod_player_length)?.text =
            this.getString(
                R.string.length_in_minutes,
                TimeUnit.SECONDS.toMinutes(durationInSeconds)
            )
    }

    /**
     * Action 0 saves the active player's position and finishes. Action 1 flips playWhenReady on
     * the active player and starts or stops the progress updates to match. Action 2 requests the
     * opposite favorite status.
     */
    class ControlClickListener(private val action: Int, val activity: MoviePlayerActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    with(activity) {
                        if (castingAndConnected) saveWatchPosition(castPlayer?.currentPosition)
                        else saveWatchPosition(exoPlayer?.currentPosition)
                    }
                    activity.finish()
                }
                1 -> {
                    with(activity) {
                        val playWhenReady =
                            if (castingAndConnected) {
                                castPlayer?.let {
                                    it.playWhenReady = !it.playWhenReady
                                    return@let it.playWhenReady
                                } ?: false
                            } else {
                                exoPlayer?.let {
                                    it.playWhenReady = !it.playWhenReady
                                    return@let it.playWhenReady
                                } ?: false
                            }
                        setProgressUpdates(playWhenReady)
                        updatePlayPauseButton(playWhenReady)
                    }
                }
                2 -> {
                    with(activity) {
                        // A null vodItem or a null isFavorite sends newStatus false; a null
                        // vodItem also sends id 0 and type UNKNOWN.
                        updateViewModel.updateFavorite(
                            newStatus = vodItem?.isFavorite?.not() == true,
                            groupId = vodItem?.itemId ?: 0,
                            vodType = vodItem?.vodContentType ?: VodContentType.UNKNOWN
                        )
                    }
                }
            }
        }
    }
}

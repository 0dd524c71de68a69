/*
 * Plays a VOD item's trailer URL as an HLS source, either in a local ExoPlayer or through the cast
 * player, and keeps one shared position in seconds (playbackTimeInSeconds) that carries playback
 * across the two. onCreate reads the item and start position from the intent and wires the
 * buttons, seek bar and double-tap regions. onResume then builds or reuses the active player and
 * starts a one-second timer that copies the playing player's position into that field and onto the
 * seek bar. Cast connect and disconnect callbacks hand playback over through switchPlayback.
 * onPause releases the local player and cancels both timers, so the next onResume rebuilds them.
 */
package com.zenvelio.iptv.front.newvod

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
import androidx.lifecycle.Lifecycle
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.channels.MultiTapDetector
import com.zenvelio.iptv.shared.utils.Utils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import unnamed.DoubleTapSeekHandler

class PreviewPlayerActivity : CastAwareActivity(), Player.EventListener
{
    // Set to null in onPause, and in onResume while casting. It is rebuilt by onResume or by
    // switchPlayback on cast disconnect.
    private var exoPlayer: SimpleExoPlayer? = null
    // Whole seconds. It is the seek bar's max and the base for the end-time and remaining-time
    // labels.
    private var durationInSeconds: Long = 0
    // Drives UpdateProgressAndDetailsTask every 1000 ms. It is replaced on each
    // updateProgressTimer(true) and cancelled on pause or when playback is toggled off.
    private var progressTimer: Timer? = null
    // One-shot timer created in onResume that hides the control bars after 3000 ms.
    private var controlsTimer: Timer? = null
    // True while both control bars are slid off screen. Only toggleControls flips it.
    private var controlsHidden: Boolean = false
    // Readable within the module but written only here: by onCreate, the progress task, seek bar
    // releases, playWithOffset and switchPlayback. It stays C.TIME_UNSET when the intent carries
    // no extras.
    internal var playbackTimeInSeconds: Long = C.TIME_UNSET
        private set

    // A null item leaves whatever title is already shown.
    private fun updateTitle(playItem: VodItem?)
    {
        if (playItem == null)
        {
            return
        }
        val titleText = findViewById<MaterialTextView>(R.id.vod_player_title)
        titleText?.text = playItem.title
    }

    private fun updatePlayPauseIcon(isPlaying: Boolean)
    {
        if (isPlaying)
        {
            findViewById<AppCompatImageView>(R.id.vod_player_local_play_pause_button)?.setImageResource(R.drawable.ic_pause)
        } else
        {
            findViewById<AppCompatImageView>(R.id.vod_player_local_play_pause_button)?.setImageResource(R.drawable.ic_play)
        }
    }

    // The old timer is cancelled first so that repeated calls leave a single task running. A
    // cancelled Timer cannot be rescheduled, so a fresh one is made, and the 0 delay updates the
    // bar at once.
    private fun updateProgressTimer(isPlaying: Boolean)
    {
        if (isPlaying)
        {
            progressTimer?.cancel()
            progressTimer = Timer()
            val progressTask = UpdateProgressAndDetailsTask(this)
            progressTimer?.scheduleAtFixedRate(progressTask, 0, 1000)
        } else
        {
            progressTimer?.cancel()
        }
    }

    // Connecting pauses the local player and passes its position to castMovie. For example, 95400
    // ms truncates to 95 s. Either branch ends with toggleControls, which flips the bars from
    // whatever state they were in.
    private fun switchPlayback(casting: Boolean)
    {
        if (casting)
        {
            exoPlayer?.let {
                playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(it.currentPosition)
                it.playWhenReady = false
            }
            castMovie(vodItem, playbackTimeInSeconds)
        } else
        {
            // On disconnect the local player resumes from the last stored position, which the
            // progress task keeps up to date from the cast player while casting. A player released
            // while casting is rebuilt here only while resumed; otherwise onResume builds it.
            if (exoPlayer == null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            {
                exoPlayer = exoHelper.initializePlayer()
                exoPlayer?.addListener(this)
                findViewById<PlayerView>(R.id.vod_player_local_view)?.player = exoPlayer
                exoPlayer?.setMediaSource(exoHelper.buildHLSMediaSource(Uri.parse(vodItem?.trailerUrl), appName))
                exoPlayer?.prepare()
            }
            // Resumes from the stored whole seconds. For example, 95 s seeks to 95000 ms, so any
            // sub-second part is lost.
            exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(playbackTimeInSeconds))
            exoPlayer?.playWhenReady = true
        }
        toggleControls()
    }

    // Moves the playback position by the given number of seconds on the active player.
    internal fun playWithOffset(offsetSeconds: Int)
    {
        // The stored position is the base. For example, at 5 s an offset of -10 clamps to 0 rather
        // than -5. The seek is sent to the cast player whenever castingAndConnected is true,
        // otherwise to the local one.
        playbackTimeInSeconds = (playbackTimeInSeconds + offsetSeconds.toLong()).coerceAtLeast(0L)
        val positionMs = TimeUnit.SECONDS.toMillis(playbackTimeInSeconds)
        if (castingAndConnected)
        {
            castPlayer?.seekTo(positionMs)
        } else
        {
            exoPlayer?.seekTo(positionMs)
        }
    }

    // Uses the cast player's duration. A null castPlayer gives 0, which sets the seek bar max to
    // 0.
    private fun updateDurationViews()
    {
        durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(castPlayer?.duration ?: 0)
        findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.max = durationInSeconds.toInt()
        findViewById<MaterialTextView>(R.id.vod_player_local_start_time)?.text = "00:00"
        findViewById<MaterialTextView>(R.id.vod_player_local_end_time)?.text = Utils.timeFromSeconds(durationInSeconds)
    }

    // Duration views are refreshed only when the cast player reports playing in STATE_READY. The
    // icon and title are refreshed on every call.
    override fun onCastPlayPause(isPlaying: Boolean, playbackState: Int)
    {
        if (isPlaying && playbackState == Player.STATE_READY)
        {
            updateDurationViews()
        }
        updatePlayPauseIcon(isPlaying)
        updateTitle(vodItem)
    }

    override fun onCastSessionConnected(castSession: CastSession?)
    {
        switchPlayback(casting = true)
    }

    override fun onCastSessionDisconnected(castSession: CastSession?)
    {
        switchPlayback(casting = false)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_preview_player)

        // Binds the route button in the layout so it shows and opens available cast devices.
        CastButtonFactory.setUpMediaRouteButton(
                this@PreviewPlayerActivity, findViewById<MediaRouteButton>(R.id.vod_player_local_media_route_button))

        // Immersive sticky mode hides the status and navigation bars on the player container.
        findViewById<RelativeLayout>(R.id.video_player_container)?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        val intent = intent
        val extras = intent.extras
        if (extras != null)
        {
            vodItem = extras.getParcelable("playItem")
            // The playback_time extra is in milliseconds and is truncated to seconds. For example,
            // 125999 becomes 125.
            playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(extras.getLong("playback_time", 0L))
        }

        updateTitle(vodItem)

        // Click id 0 finishes the activity; id 1 toggles play and pause (see
        // ControlClickListener).
        findViewById<AppCompatImageButton>(R.id.vod_player_exit_button)?.setOnClickListener(ControlClickListener(0, this))
        findViewById<AppCompatImageView>(R.id.vod_player_local_play_pause_button)?.setOnClickListener(ControlClickListener(1, this))

        // Seek bar units are seconds, because its max is durationInSeconds.
        findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            private var seekPosition: Long = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
            {
                // This also fires when the progress task sets progress, so the labels follow
                // playback. With a duration of 600 and progress of 150, the remaining label shows
                // 450 seconds.
                seekPosition = seekBar.progress.toLong()
                findViewById<MaterialTextView>(R.id.vod_player_local_start_time)?.text = Utils.timeFromSeconds(seekPosition)
                findViewById<MaterialTextView>(R.id.vod_player_local_progress_time)?.text = Utils.timeFromSeconds(durationInSeconds - seekPosition)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar)
            {
                seekPosition = 0
            }

            override fun onStopTrackingTouch(seekBar: SeekBar)
            {
                // Progress in seconds becomes milliseconds for seekTo, e.g. 150 becomes 150000. It
                // is stored back as seconds so the next tick and any cast switch start from the
                // new spot.
                seekPosition = TimeUnit.SECONDS.toMillis(seekBar.progress.toLong())
                if (castingAndConnected)
                {
                    castPlayer?.seekTo(seekPosition)
                    playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(seekPosition)
                } else
                {
                    exoPlayer?.seekTo(seekPosition)
                    playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(seekPosition)
                }
                seekPosition = 0
            }
        })

        // Both handlers share one IntRef. The right region gets id 0 and the left region id 1.
        val seekOffset = Ref.IntRef()
        MultiTapDetector(findViewById<FrameLayout>(R.id.vod_player_double_tap_right), DoubleTapSeekHandler(0, this, seekOffset))
        MultiTapDetector(findViewById<FrameLayout>(R.id.vod_player_double_tap_left), DoubleTapSeekHandler(1, this, seekOffset))
    }

    // Releasing here means onResume must build a new player. Cancelling the timers stops the tasks
    // from touching views while paused.
    override fun onPause()
    {
        super.onPause()

        exoPlayer?.release()
        exoPlayer = null
        progressTimer?.cancel()
        progressTimer = null
        controlsTimer?.cancel()
        controlsTimer = null
    }


    // Only READY and ENDED change views; IDLE and BUFFERING do nothing. The title is refreshed on
    // every state change.
    override fun onPlaybackStateChanged(state: Int)
    {
        when (state)
        {
            Player.STATE_IDLE ->
            {
            }
            Player.STATE_BUFFERING ->
            {
            }
            Player.STATE_READY ->
            {
                // Duration comes from the local player. A null player yields 0.
                durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPlayer?.duration ?: 0)
                findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.max = durationInSeconds.toInt()
                findViewById<MaterialTextView>(R.id.vod_player_local_start_time)?.text = "00:00"
                findViewById<MaterialTextView>(R.id.vod_player_local_end_time)?.text = Utils.timeFromSeconds(durationInSeconds)
                updatePlayPauseIcon(true)
            }
            Player.STATE_ENDED -> updatePlayPauseIcon(false)
        }
        updateTitle(vodItem)
    }


    // Only renderer errors caused by decoder initialization produce a toast; every other error is
    // ignored here.
    override fun onPlayerError(error: ExoPlaybackException)
    {
        var errorString: String? = null
        if (error.type == ExoPlaybackException.TYPE_RENDERER)
        {
            val e = error.rendererException
            if (e is MediaCodecRenderer.DecoderInitializationException)
            {
                // Special case for decoder initialization failures.
                val codecInfo = e.codecInfo
                // A null codec name means no decoder was instantiated. The message then depends on
                // whether querying failed, a secure decoder was required, or none matched the MIME
                // type.
                if (codecInfo?.name == null)
                {
                    if (e.cause is MediaCodecUtil.DecoderQueryException)
                    {
                        errorString = getString(R.string.error_querying_decoders)
                    } else if (e.secureDecoderRequired)
                    {
                        errorString = getString(R.string.error_no_secure_decoder, e.mimeType)
                    } else
                    {
                        errorString = getString(R.string.error_no_decoder, e.mimeType)
                    }
                } else
                {
                    errorString = getString(R.string.error_instantiating_decoder, codecInfo.name)
                }
            }
        }
        if (errorString != null)
        {
            Toast.makeText(this@PreviewPlayerActivity, errorString, Toast.LENGTH_LONG).show()
        }
    }

    // Scheduled on a Timer thread. The work is posted to the UI thread and synchronized on the
    // activity, and it is skipped once the activity is finishing or destroyed, or has no item.
    private class UpdateProgressAndDetailsTask(
            private val activity: PreviewPlayerActivity
    ) : TimerTask()
    {
        override fun run()
        {
            activity.runOnUiThread {
                synchronized(activity) {
                    if (!activity.isDestroyed && !activity.isFinishing && activity.vodItem != null)
                    {
                        if (activity.exoPlayer?.playWhenReady == true)
                            activity.playbackTimeInSeconds =
                                    TimeUnit.MILLISECONDS.toSeconds(activity.exoPlayer?.currentPosition ?: 0)
                        // Checked after the local player. If both players have playWhenReady set,
                        // the cast position is the one kept.
                        if (activity.castPlayer?.playWhenReady == true)
                            activity.playbackTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(
                                    activity.castPlayer?.currentPosition ?: 0
                            )

                        // Setting progress triggers onProgressChanged, which updates the time
                        // labels.
                        activity.findViewById<AppCompatSeekBar>(R.id.vod_epg_progress_bar)?.progress =
                                activity.playbackTimeInSeconds.toInt()
                    }
                }
            }
        }
    }

    // While casting, the item is recast from the stored position only if the receiver's title
    // differs; otherwise duration views are refreshed and the cast player resumes. The local
    // player is released either way. When not casting, a player is built if missing and the
    // trailer source is set and prepared on every resume.
    override fun onResume()
    {
        super.onResume()
        if (castingAndConnected)
        {
            val castSession = castSession
            val mediaStatus = castSession?.remoteMediaClient
            val mediaInfo = mediaStatus?.mediaInfo
            val castMetadata = mediaInfo?.metadata
            val castTitle = castMetadata?.getString(MediaMetadata.KEY_TITLE)

            // Recast only when the receiver reports a different title.
            if (vodItem?.title != castTitle)
            {
                castMovie(vodItem, playbackTimeInSeconds)
            } else
            {
                updateDurationViews()
                castPlayer?.playWhenReady = true
            }

            exoPlayer?.release()
            exoPlayer = null
        } else
        {
            val item = vodItem
            if (exoPlayer == null)
            {
                exoPlayer = exoHelper.initializePlayer()
                exoPlayer?.addListener(this)
                exoPlayer?.playWhenReady = true
                findViewById<PlayerView>(R.id.vod_player_local_view)?.player = exoPlayer
            }
            val mediaSource = exoHelper.buildHLSMediaSource(Uri.parse(item?.trailerUrl), appName)
            exoPlayer?.seekTo(TimeUnit.SECONDS.toMillis(playbackTimeInSeconds))
            exoPlayer?.playWhenReady = true
            exoPlayer?.setMediaSource(mediaSource)
            exoPlayer?.prepare()
        }
        // Both branches start the progress timer. The controls timer hides the bars 3000 ms after
        // each resume.
        updateProgressTimer(true)
        controlsTimer = Timer()
        val controlsHideTask = UpdateControlViewsTask(this)
        controlsTimer?.schedule(controlsHideTask, 3000)
    }

    // With controls shown, touches above the top bar's height, below the bottom bar's top, or at
    // negative x return false and toggle nothing. For example, with a 120 px top bar, y = 80 is
    // not consumed. Once hidden, any ACTION_DOWN brings the bars back.
    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        val x = event.x
        val y = event.y
        if ((y < findViewById<LinearLayout>(R.id.vod_player_local_top_controls).height
                || y > findViewById<LinearLayout>(R.id.vod_player_local_bottom_controls).top || x < 0) && !controlsHidden)
        {
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN)
        {
            toggleControls()
        }
        return true
    }

    fun toggleControls()
    {
        // The top bar's height is the slide distance for both bars. If the view is missing, it is
        // 0 and nothing moves.
        val height = findViewById<LinearLayout>(R.id.vod_player_local_top_controls)?.height?.toFloat() ?: 0F
        if (controlsHidden)
        {
            findViewById<LinearLayout>(R.id.vod_player_local_top_controls)
                    ?.animate()
                    ?.translationYBy(height)
                    ?.translationY(0f)
                    ?.setDuration(500)
            findViewById<LinearLayout>(R.id.vod_player_local_bottom_controls)
                    ?.animate()
                    ?.translationYBy(-height)
                    ?.translationY(0f)
                    ?.setDuration(500)
        } else
        {
            // Slides the top bar up by its height and the bottom bar down by the same amount over
            // 500 ms. The show branch returns both to 0.
            findViewById<LinearLayout>(R.id.vod_player_local_top_controls)
                    ?.animate()
                    ?.translationYBy(0f)
                    ?.translationY(-height)
                    ?.setDuration(500)
            findViewById<LinearLayout>(R.id.vod_player_local_bottom_controls)
                    ?.animate()
                    ?.translationYBy(0f)
                    ?.translationY(height)
                    ?.setDuration(500)
        }
        controlsHidden = !controlsHidden
    }

    // Hides the bars only if they are still visible, so it never re-shows bars the user already
    // hid.
    private class UpdateControlViewsTask(
            private val activity: PreviewPlayerActivity
    ) : TimerTask()
    {
        override fun run()
        {
            activity.runOnUiThread {
                if (!activity.controlsHidden) activity.toggleControls()
            }
        }
    }

    // The remaining Player.EventListener and cast callbacks are deliberately no-ops.
    override fun onCastSessionResumed(castSession: CastSession?) = Unit

    override fun onIsLoadingChanged(isLoading: Boolean) = Unit

    override fun onIsPlayingChanged(isPlaying: Boolean) = Unit
    override fun onLoadingChanged(isLoading: Boolean) = Unit
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = Unit

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = Unit
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = Unit
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) = Unit

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = Unit
    override fun onPositionDiscontinuity(reason: Int) = Unit
    override fun onRepeatModeChanged(repeatMode: Int) = Unit
    override fun onSeekProcessed() = Unit
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = Unit
    override fun onTimelineChanged(timeline: Timeline, reason: Int) = Unit
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) = Unit

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) = Unit

    // Id 0 finishes the activity. Id 1 flips playWhenReady on whichever player is active and reads
    // back the new value. A null player yields false, which stops the progress timer and shows the
    // play icon.
    private class ControlClickListener(val clickId: Int, val target: Any) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            when (clickId)
            {
                0 -> (target as PreviewPlayerActivity).finish()
                1 ->
                {
                    val activity = target as PreviewPlayerActivity
                    val active = if (activity.castingAndConnected)
                    {
                        activity.castPlayer?.let {
                            it.playWhenReady = !it.playWhenReady
                            it.playWhenReady
                        } ?: false
                    } else
                    {
                        activity.exoPlayer?.let {
                            it.playWhenReady = !it.playWhenReady
                            it.playWhenReady
                        } ?: false
                    }
                    activity.updateProgressTimer(active)
                    activity.updatePlayPauseIcon(active)
                }
            }
        }

    }
}

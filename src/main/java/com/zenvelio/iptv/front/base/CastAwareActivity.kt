/*
 * Base activity that ties playback to a Cast receiver. It sets up the Cast context, the route
 * selector and one CastPlayer, and keeps the current channel, programme, movie or episode in
 * mutable fields. A cast request (castMovie, castProgramme or castTvShowEpisode) first records
 * what is being cast and clears the other kind. It then asks a view model for a play URL, and
 * PlayUrlObserver loads the item on castPlayer once the URL arrives; channels with EPG first go
 * through the EPG view model and then loadChannel. Listeners are attached in onStart and detached
 * in onStop, and subclasses get session and play/pause changes through the abstract hooks.
 */
package com.zenvelio.iptv.front.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.dynamite.DynamiteModule
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import com.zenvelio.iptv.data.viewmodels.channel.ChannelEpgViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodPlayUrlViewModel
import com.zenvelio.iptv.exo.CastExoHelper
import com.zenvelio.iptv.exo.cast.DefaultSessionManagerListener
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

abstract class CastAwareActivity : AppBaseActivity(), SessionAvailabilityListener, CastStateListener {

    /**
     * Taken from castContext in onCreate and left null when the cast module fails to load, which
     * is why every use goes through safe calls.
     */
    var sessionManager: SessionManager? = null
    var mediaSelector: MediaRouteSelector? = null

    var castPlayer: CastPlayer? = null

    var currentUrl: String? = null
    /**
     * Start offset in milliseconds for the next VOD load. castMovie and castTvShowEpisode convert
     * seconds (90 becomes 90000), and PlayUrlObserver passes it to loadItem.
     */
    @JvmField
    var playbackPosition: Long = 0L
    var programmeDurationInSeconds: Int? = null
    /**
     * Wall-clock time at which the cast player first buffered or became ready for the current
     * item. It is reset to null on idle, on ended and on each loadChannel, so the next item stamps
     * its own time.
     */
    var playingStartTime: DateTime? = null
    var programmeStartTime: DateTime? = null
    var skipTime: DateTime? = null

    var currentProgramme: ChannelEpgProgramme? = null
    var currentChannel: Channel? = null

    var vodItem: VodItem? = null
    var currentShow: TvShow? = null
    var currentEpisode: TvShowEpisode? = null

    /**
     * Set only by castProgramme. The session listener clears it.
     */
    var isCasting = false

    var castSession: CastSession? = null
    var castContext: CastContext? = null

    /**
     * Each view model is created on first access with no locking. LazyThreadSafetyMode.NONE relies
     * on access from the main thread, where onCreate and the observers run.
     */
    private val vodPlayUrlLazy: Lazy<VodPlayUrlViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<VodPlayUrlViewModel>()
    }

    private val channelPlayUrlLazy: Lazy<ChannelPlayUrlViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ChannelPlayUrlViewModel>()
    }

    private val channelEpgLazy: Lazy<ChannelEpgViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ChannelEpgViewModel>()
    }

    val vodPlayUrlViewModel: VodPlayUrlViewModel
        get() = vodPlayUrlLazy.value

    internal val epgViewModel: ChannelEpgViewModel
        get() = channelEpgLazy.value

    /**
     * Maps player states to onCastPlayPause. READY reports playing, IDLE and ENDED report stopped
     * and clear playingStartTime, and BUFFERING only records the start time.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    playingStartTime = null
                    onCastPlayPause(false, playbackState)
                }

                Player.STATE_BUFFERING -> {
                    // Only the first BUFFERING or READY after a reset stamps the time, so
                    // rebuffering during play keeps the original start.
                    if (playingStartTime == null) {
                        playingStartTime = DateTime.now()
                        Timber.e("started $playingStartTime")
                    }
                }

                Player.STATE_READY -> {
                    if (playingStartTime == null) {
                        playingStartTime = DateTime.now()
                        Timber.e("started $playingStartTime")
                    }
                    onCastPlayPause(true, playbackState)
                }

                Player.STATE_ENDED -> {
                    playingStartTime = null
                    onCastPlayPause(false, playbackState)
                }
            }
        }
    }

    /**
     * Nullable so that onDestroy can drop it. onStart and onStop register and unregister it only
     * while it is non-null.
     */
    private var sessionManagerListener: SessionManagerListener<CastSession>? =
        object : DefaultSessionManagerListener {
            override fun onSessionStarted(session: CastSession, sessionId: String) {
                castSession = session
                // The session is stored either way, but the connected hook and the menu refresh
                // run only when the Cast context loaded.
                if (castContext != null) {
                    onCastSessionConnected(castSession)
                    invalidateOptionsMenu()
                }
                Timber.e("onSessionStarted")
            }

            override fun onSessionEnded(session: CastSession, error: Int) {
                onCastSessionDisconnected(session)
                // Only the session this activity tracks resets isCasting. Ending an unrelated
                // session leaves the flag unchanged.
                if (session == castSession) {
                    isCasting = false
                }
                invalidateOptionsMenu()
                Timber.e("onSessionEnded")
            }

            // A failed start and a failed resume are handled like an ended session, so the
            // disconnect hook and the menu refresh still run.
            override fun onSessionStartFailed(session: CastSession, error: Int) {
                onCastSessionDisconnected(session)
                if (session == castSession) {
                    isCasting = false
                }
                invalidateOptionsMenu()
                Timber.e("onSessionStartFailed")
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                onCastSessionDisconnected(session)
                if (session == castSession) {
                    isCasting = false
                }
                invalidateOptionsMenu()
                Timber.e("onSessionResumeFailed")
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                castSession = session
                onCastSessionResumed(castSession)
                invalidateOptionsMenu()
                Timber.e("onSessionResumed")
            }
        }

    abstract fun onCastSessionConnected(session: CastSession?)

    abstract fun onCastSessionDisconnected(session: CastSession?)

    abstract fun onCastSessionResumed(session: CastSession?)

    abstract fun onCastPlayPause(playing: Boolean, state: Int)

    /**
     * Loads a live channel on castPlayer with C.TIME_UNSET, which gives no explicit start
     * position, and starts playback. When the helper returns no queue item or no player exists,
     * only currentProgramme changes.
     */
    fun loadChannel(channel: Channel?, videoUri: String?, programme: ChannelEpgProgramme?) {
        currentProgramme = programme

        CastExoHelper.getChannelMediaQueueItem(channel, programme, videoUri)?.let {
            // Cleared before loading so that the new item's first buffering state records its own
            // start time.
            playingStartTime = null
            val mediaQueueItem = MediaQueueItem.Builder(it).build()
            castPlayer?.let { player ->
                player.loadItem(mediaQueueItem, C.TIME_UNSET)
                player.playWhenReady = true
            }
        }
    }

    /**
     * A null movie returns with no state change. Otherwise the channel and episode fields are
     * cleared and a cast-flagged URL request is sent; the load happens in PlayUrlObserver kind 0.
     */
    fun castMovie(movie: VodItem?, moviePlaybackTime: Long) {
        if (movie == null) {
            return
        }
        currentChannel = null
        currentProgramme = null
        vodItem = movie
        currentEpisode = null
        currentShow = null
        // Non-positive times start from zero: 0 or -5 give 0L, while 120 gives 120000 ms.
        playbackPosition = if (moviePlaybackTime > 0) {
            TimeUnit.SECONDS.toMillis(moviePlaybackTime)
        } else {
            0L
        }
        vodPlayUrlViewModel.requestPlayUrl(true, movie.itemId, appName, Platform.MOBILE)
    }

    /**
     * Unlike the VOD paths, this sets isCasting and leaves playbackPosition untouched. startTime
     * goes with the stream URL request, and the result reaches PlayUrlObserver kind 1.
     */
    fun castProgramme(channel: Channel?, epgProgramme: ChannelEpgProgramme?, startTime: DateTime?) {
        if (channel == null) {
            return
        }
        isCasting = true
        vodItem = null
        currentEpisode = null
        currentShow = null
        currentChannel = channel
        currentProgramme = epgProgramme
        channelPlayUrlLazy.value.getStreamUrl(true, channel.id, appName, Platform.MOBILE, startTime)
    }

    /**
     * Only the episode is required. A null show is stored and passed to the helper as it is.
     */
    fun castTvShowEpisode(tvShow: TvShow?, episode: TvShowEpisode?, episodePlaybackTime: Long) {
        if (episode == null) {
            return
        }
        vodItem = null
        currentChannel = null
        currentProgramme = null
        currentShow = tvShow
        currentEpisode = episode
        playbackPosition = if (episodePlaybackTime > 0) {
            TimeUnit.SECONDS.toMillis(episodePlaybackTime)
        } else {
            0L
        }
        vodPlayUrlViewModel.requestPlayUrl(true, episode.episodeId, appName, Platform.MOBILE)
    }

    override fun onCastSessionAvailable() {
        Timber.e("onCastSessionAvailable ${castPlayer?.isCastSessionAvailable}")
    }

    override fun onCastSessionUnavailable() {
        Timber.e("onCastSessionUnavailable ${castPlayer?.isCastSessionAvailable}")
    }

    /**
     * Keeps castSession in step with device availability. States not listed, such as CONNECTING,
     * leave it unchanged.
     */
    override fun onCastStateChanged(newState: Int) {
        when (newState) {
            CastState.NO_DEVICES_AVAILABLE, CastState.NOT_CONNECTED -> castSession = null
            CastState.CONNECTED -> {
                castSession = sessionManager?.currentCastSession
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Casting is skipped when the Play Services cast module cannot be loaded
        try {
            castContext = CastContext.getSharedInstance(applicationContext)
        } catch (e: Exception) {
            // Walks the whole cause chain. A LoadingException anywhere in it returns early, which
            // also skips the selector and the observers below and leaves castContext null; any
            // other exception is rethrown.
            var current = e.cause
            while (current != null) {
                if (current is DynamiteModule.LoadingException) {
                    Timber.e("cast context error")
                    return
                }
                current = current.cause
            }
            throw e
        }

        sessionManager = castContext?.sessionManager
        castSession = sessionManager?.currentCastSession

        // Matches only routes that support remote playback and the receiver app id from resources.
        mediaSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .addControlCategory(CastMediaControlIntent.categoryForCast(baseContext.getString(R.string.receiver_app_id)))
            .build()

        // Acts only on EPG results requested for cast. The body is expected to be a Pair of
        // EpgDataEntry and Channel, and the channel is then loaded with the URL that
        // PlayUrlObserver stored earlier.
        epgViewModel.epgProgramme.observe(this, object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                when (val result = o as DataResource<*, *>?) {
                    is DataResource.Success<*> -> {
                        if (((result.body as Pair<*, *>).first as EpgDataEntry).forCast) {
                            currentChannel = result.body.second as Channel?
                            currentProgramme = (result.body.first as EpgDataEntry).epgCacheEntry.currentProgramme
                            loadChannel(currentChannel, currentUrl, currentProgramme)
                        }
                    }

                    is DataResource.Error<*>, is DataResource.UnknownError, is DataResource.Loading -> Unit
                    else -> Unit
                }
            }
        })

        // The number picks the branch in PlayUrlObserver: 0 for VOD play data, 1 for channel
        // stream URLs.
        vodPlayUrlViewModel.playData.observe(this, PlayUrlObserver(0, this))
        channelPlayUrlLazy.value.playUrl.observe(this, PlayUrlObserver(1, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        castContext = null
        mediaSelector = null
        // After destroy the listener reference is null, so later add and remove calls are skipped.
        sessionManagerListener = null
    }

    /**
     * Registers the route callback, the state listener, the session listener and the player
     * listeners before calling super; onStop removes the same set.
     */
    override fun onStart() {
        mediaSelector?.let { selector ->
            MediaRouter.getInstance(applicationContext)?.addCallback(selector, mediaRouterCallback, 4)
        }
        castContext?.addCastStateListener(this)
        // Refreshed on each start because onStop clears it.
        castSession = sessionManager?.currentCastSession
        sessionManagerListener?.let { sessionManager?.addSessionManagerListener(it, CastSession::class.java) }
        // One CastPlayer is built on the first start and reused on later starts. onStop detaches
        // this activity's listeners from it, so the activity gets no player events while stopped.
        castPlayer = castPlayer ?: castContext?.let { CastPlayer(it) }
        castPlayer?.apply {
            addListener(playerListener)
            setSessionAvailabilityListener(this@CastAwareActivity)
        }

        super.onStart()
    }

    /**
     * Undoes onStart in the same order, so that a stopped activity receives no Cast callbacks.
     */
    override fun onStop() {
        sessionManagerListener?.let { sessionManager?.removeSessionManagerListener(it, CastSession::class.java) }
        castContext?.removeCastStateListener(this)
        castPlayer?.apply {
            removeListener(playerListener)
            setSessionAvailabilityListener(null)
        }
        castSession = null
        MediaRouter.getInstance(applicationContext)?.removeCallback(mediaRouterCallback)
        super.onStop()
    }

    private val mediaRouterCallback = object : MediaRouter.Callback() {}

    /**
     * True when the session manager reports its current session as connecting. It is also true
     * when this activity holds both a session and a context and the manager's current session is
     * connected.
     */
    val castingAndConnected: Boolean
        get() {
            return if (castSession != null && castContext != null && (sessionManager != null && sessionManager?.currentCastSession?.isConnected == true) || (sessionManager != null && sessionManager?.currentCastSession?.isConnecting == true)) {
                true
            } else false
        }

    companion object {
        const val CONTROLS_UPDATE_RATE: Long = 3000
        const val PROGRESS_UPDATE_RATE: Long = 1000
        const val START_TIME: String = "00:00"
    }
}

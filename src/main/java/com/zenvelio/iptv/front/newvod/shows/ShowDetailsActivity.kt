/*
 * Shows the details of one TV show picked by the integer "tv_show" extra and plays its trailer as
 * a muted inline preview. onCreate wires the buttons and asks GetTvShowViewModel to load the show.
 * Each loaded show goes through updateView, which fills the text views, poster, season pager and
 * tabs, and stores it in the show field that the preview runnable and ClickListener read. A
 * delayed runnable calls initializePlayer, which builds an HLS player sized to the poster;
 * onPlaybackStateChanged mutes it and swaps it in for the poster, and releasePlayer undoes this on
 * pause or when playback ends. Favorite toggles go out through VodItemUpdateViewModel and come
 * back through its observer to updateFavoriteIcon.
 */
package com.zenvelio.iptv.front.newvod.shows

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.viewmodels.vod.VodItemUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvShowViewModel
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.navigation.Navigation
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.SeasonTabConfigurator

/**
 * Acts as its own listener for player and season tab events: the player listener is added in
 * initializePlayer and removed in releasePlayer, and the tab listener is added in updateView and
 * removed in onDestroy.
 */
class ShowDetailsActivity : CastAwareActivity(), Player.EventListener,
    TabLayout.OnTabSelectedListener {
    private val tvShowViewModel by viewModel<GetTvShowViewModel>()
    private val vodItemUpdateViewModel by viewModel<VodItemUpdateViewModel>()
    /**
     * Null until the first successful load reaches updateView; the preview runnable, ClickListener
     * and onResume all read it, so each must cope with null.
     */
    var show: TvShow? = null
    private var showId: Int? = null

    //player stuff
    private var muteDrawable: Drawable? = null
    private var unMutedDrawable: Drawable? = null
    private var currentVolume = 0f
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * True from onCreate until startPreview runs; onResume uses it to decide whether to schedule
     * the start again.
     */
    private var previewPending = false
    private val previewHandler = Handler(Looper.getMainLooper())
    /**
     * Clears the flag before starting, so a later onResume will not schedule a second preview.
     */
    private val startPreview = Runnable {
        previewPending = false
        initializePlayer(show?.vodItem)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_details)

        // Get intent arguments
        intent?.extras?.let {
            showId = it.getInt("tv_show", -1)
        }
        // showId stays null when the intent has no extras, and becomes -1 when the extras lack
        // "tv_show" (the getInt default); either way the screen closes before any view model work
        // starts.
        if (showId == null || showId == -1) {
            finish()
            return
        }

        findViewById<MaterialButton>(R.id.vod_play_item)?.setOnClickListener(
            ClickListener(
                SHOW_PLAY_ITEM, this
            )
        )
        findViewById<MaterialButton>(R.id.vod_preview_item)?.setOnClickListener(
            ClickListener(
                EPISODE_PREVIEW, this
            )
        )
        // start playback after delay
        // This runs 3 s after the screen is resumed and reads show at that moment; if the show
        // has not loaded yet, vodItem is null, no preview starts and the poster stays. onPause
        // cancels a start still pending and onResume schedules it again; a preview that already
        // ran does not come back on resume.
        previewPending = true
        previewHandler.postDelayed(startPreview, 3000L)


        // Observe tv show
        tvShowViewModel.tvShow.observe(this) {
            when (it) {
                is DataResource.Success -> updateView(it.body)
                is DataResource.Loading -> {}
                is DataResource.Error -> {}
                is DataResource.UnknownError -> {}
            }
        }

        // Load tv show
        tvShowViewModel.getTvShowBy(showId!!)

        // observe vod item updated
        vodItemUpdateViewModel.updatedVodItem.observe(this) { resource ->
            when (resource) {
                is DataResource.Success -> {
                    updateFavoriteIcon(resource.body)
                }
                is DataResource.Loading -> {
                }
                is DataResource.Error -> {
                }
                is DataResource.UnknownError -> {
                }
            }
        }

        findViewById<AppCompatImageButton>(R.id.vod_add_to_user_list)?.setOnClickListener(
            ClickListener(
                SHOW_FAV_ITEM, this
            )
        )
        findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.setOnClickListener(
            ClickListener(SHOW_MUTE_CLICK,this)
        )
        muteDrawable = ContextCompat.getDrawable(this, R.drawable.ic_volume_muted)
        unMutedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_vol_unmute)
    }

    /**
     * Cancelling the queued start together with releasing the player means no preview is created
     * or kept while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        previewHandler.removeCallbacks(startPreview)
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<TabLayout>(R.id.vod_seasons_tabs)?.removeOnTabSelectedListener(this)
    }

    fun onEpisodePlay(episode: TvShowEpisode?, position: Int) {
        Navigation.navigateToShowPlayerActivity(this, show, episode, position)
    }

    private fun updateView(show: TvShow) {
        this.show = show
        // The preview button depends on show.trailerUrl, while the inline preview reads
        // vodItem.trailerUrl in initializePlayer.
        findViewById<MaterialButton>(R.id.vod_preview_item)?.isVisible =
            show.trailerUrl != null && show.trailerUrl != ""
        findViewById<MaterialTextView>(R.id.vod_title)?.text = show.title
        findViewById<MaterialTextView>(R.id.vod_season_text)?.isVisible = true
        findViewById<MaterialTextView>(R.id.vod_season_text)?.text =
            "Seasons: %d".format(show.seasonsCount)

        // hide fields from movie
        findViewById<MaterialTextView>(R.id.vod_genre)?.isVisible = false

        // Directors
        show.director?.let { director ->
            if (director.trim { it <= ' ' }.isNotEmpty())
                // trim { it <= ' ' } strips spaces and control characters from both ends, so a
                // director of "   " becomes empty and the layout's existing text is left
                // unchanged.
                findViewById<MaterialTextView>(R.id.vod_director_text)?.text = show.director
        }

        // Cast
        show.castMembers?.let { cast ->
            if (cast.trim { it <= ' ' }.isNotEmpty())
                findViewById<MaterialTextView>(R.id.vod_actors)?.text =
                    "Actors: %s".format(show.castMembers)
        }

        // description
        findViewById<MaterialTextView>(R.id.vod_description)?.text = show.description

        // Rating
        findViewById<MaterialTextView>(R.id.vod_rating_text)?.text = show.rating

        // duration
        findViewById<MaterialTextView>(R.id.vod_duration_text)?.isVisible = false

        // show poster
        if (show.posterUrl!=null && show.posterUrl?.trim { it <= ' ' }?.isNotEmpty() == true) {
            // A poster URL is used only if it has non-blank text; otherwise the poster view is
            // hidden rather than left empty.
            Glide.with(this).load(show.posterUrl).into(findViewById<AppCompatImageView>(R.id.vod_poster_image)!!)
        } else {
            findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = false
        }
        // show seasons
        // Add seasons to viewPagerAdapter
        val viewPager = findViewById<ViewPager2>(R.id.vod_seasons_viewpager)
        val seasonsAdapter = NewShowSeasonsViewPagerAdapter(this)
        viewPager!!.adapter = seasonsAdapter
        // Seasons keep the order of tvShowSeasons, and each becomes a (seasonId, seasonNumber)
        // pair, e.g. a season with id 812 and number 2 is passed as Pair(812, 2).
        val seasons = show.tvShowSeasons.map {
            Pair(it.seasonId, it.seasonNumber)
        }
        seasonsAdapter.addSeasons(seasons)

        // The adapter is set first because TabLayoutMediator.attach throws when the ViewPager2 has
        // no adapter; the configurator is passed this activity and the show to label each tab.
        TabLayoutMediator(
            findViewById(R.id.vod_seasons_tabs)!!,
            findViewById(R.id.vod_seasons_viewpager)!!,
            SeasonTabConfigurator(this, show)
        ).attach()

        // listen to seasons tabs changes
        findViewById<TabLayout>(R.id.vod_seasons_tabs)?.addOnTabSelectedListener(this)

        // mark item as favorite (if allowed)
        updateFavoriteIcon(this.show?.vodItem)

    }

    /**
     * A null item leaves both the show's favorite flag and the icon untouched. Otherwise the
     * item's isFavorite is copied into show.favorite and the icon follows that flag, so after a
     * successful update the observer's returned item decides the icon.
     */
    private fun updateFavoriteIcon(vodItem: VodItem?) {
        if (vodItem == null)
            return
        this.show?.let {
            it.favorite = vodItem.isFavorite
        }
        if (this.show?.favorite == true) {
            findViewById<AppCompatImageButton>(R.id.vod_add_to_user_list)!!.setImageResource(R.drawable.ic_favorite_selected)
        } else
            findViewById<AppCompatImageButton>(R.id.vod_add_to_user_list)!!.setImageResource(R.drawable.ic_favorite_unselected)


    }

    /**
     * Routes every button on the screen by the index given at construction, compared with the
     * owner's SHOW_* and EPISODE_PREVIEW constants.
     */
    internal class ClickListener(private val index:Int, private val owner:ShowDetailsActivity):View.OnClickListener{
        override fun onClick(view: View?) {
            when(index){
                owner.SHOW_FAV_ITEM ->{
                    owner.handleFavoritesClick(owner.show?.vodItem)
                }
                // Null episode and -1 position are passed to the player navigation for the main
                // play button.
                owner.SHOW_PLAY_ITEM ->
                    owner.onEpisodePlay(null, -1)
                owner.EPISODE_PREVIEW ->
                    Navigation.navigateToPreviewPlayerActivity(
                        owner, owner.show?.vodItem, owner.exoPlayer?.currentPosition ?: -1
                    )
                owner.SHOW_MUTE_CLICK ->{
                    // Toggles between 0 and the volume saved in currentVolume. With no player the
                    // comparison is null against 0f, so the else branch runs and only the icon
                    // changes to muted.
                    if (owner.exoPlayer?.volume == 0f) {
                        owner.exoPlayer?.volume = owner.currentVolume
                        owner.findViewById<AppCompatImageButton>(R.id.vod_mute_preview)
                            ?.setImageDrawable(owner.unMutedDrawable)
                    } else {
                        owner.exoPlayer?.volume = 0f
                        owner.findViewById<AppCompatImageButton>(R.id.vod_mute_preview)
                            ?.setImageDrawable(owner.muteDrawable)
                    }
                }
                else ->throw NullPointerException()
            }
        }
    }
    private fun handleFavoritesClick(vodItem: VodItem?) {
        // Requests the opposite of the current flag; a null item sends nothing.
        if (vodItem == null)
            return
        // The item id falls back to 0 and the content type to UNKNOWN, though the null check above
        // means the item is present here.
        vodItemUpdateViewModel.updateFavorite(
            vodItem?.isFavorite == false, vodItem?.itemId ?: 0,
            vodItem?.vodContentType ?: VodContentType.UNKNOWN
        )
    }

    /**
     * On the first resume the post from onCreate is still queued, so it is removed before posting
     * again; without that, two starts would be pending and the delay would not be counted from
     * this resume.
     */
    override fun onResume() {
        super.onResume()
        if (previewPending) {
            previewHandler.removeCallbacks(startPreview)
            previewHandler.postDelayed(startPreview, 3000L)
        }
        // Refreshes the icon from show.vodItem each time the screen returns, e.g. after coming
        // back from the player screens.
        updateFavoriteIcon(show?.vodItem)
    }

    /**
     * No cast event changes this screen; the inline preview is driven only by the lifecycle and
     * the delayed start.
     */
    override fun onCastPlayPause(play: Boolean, positionMs: Int) {

    }

    override fun onCastSessionConnected(castSession: CastSession?) {
    }

    override fun onCastSessionDisconnected(castSession: CastSession?) {
    }

    override fun onCastSessionResumed(castSession: CastSession?) {
    }

    /**
     * Index values 0 to 3 given to ClickListener by onCreate; they only need to be distinct.
     */
    private val SHOW_PLAY_ITEM:Int = 0
    private val EPISODE_PREVIEW:Int = 1
    private val SHOW_FAV_ITEM:Int = 2
    private val SHOW_MUTE_CLICK:Int = 3

    /**
     * Needs a non-empty trailer URL on the item, otherwise it shows the poster and hides the
     * player view. This covers the case where the show is not loaded yet and vodItem is null.
     */
    private fun initializePlayer(vodItem: VodItem?) {
        //show trailer if url exists
        if (vodItem?.trailerUrl.isNullOrEmpty()) {
            //we don't have url, or we have 0-length string
            findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = true
            findViewById<PlayerView>(R.id.vod_preview_player_view)!!.visibility = View.GONE
            return
        }
        // Only one player exists at a time; a call while one is already present does nothing until
        // releasePlayer clears it.
        if (exoPlayer == null)
            exoPlayer = exoHelper.initializePlayer().apply {
                addListener(this@ShowDetailsActivity)
                if (findViewById<PlayerView>(R.id.vod_preview_player_view) != null)
                    findViewById<PlayerView>(R.id.vod_preview_player_view).let {
                        val params = it.layoutParams
                        // Copies the poster's current size in pixels so the preview takes the
                        // poster's place when onPlaybackStateChanged swaps them.
                        params.height = findViewById<AppCompatImageView>(R.id.vod_poster_image)!!.height
                        params.width = findViewById<AppCompatImageView>(R.id.vod_poster_image)!!.width
                        it.layoutParams = params
                        it.requestLayout()
                    }
                findViewById<PlayerView>(R.id.vod_preview_player_view)?.player = this
                playWhenReady = true
                // The early return above guarantees the URL is non-empty here; playWhenReady set
                // before prepare makes playback begin as soon as the source is ready.
                setMediaSource(exoHelper.buildHLSMediaSource(Uri.parse(vodItem?.trailerUrl), appName))
                prepare()
            }
    }
    /**
     * Called from onPause and on STATE_ENDED, so a finished trailer is not replayed and the poster
     * comes back.
     */
    private fun releasePlayer() {
        exoPlayer?.let {
            it.removeListener(this@ShowDetailsActivity)
            it.release()
        }
        exoPlayer = null
        // Resetting to 0f marks that no volume is saved, so the next player's first READY saves
        // its volume and starts muted again.
        currentVolume = 0f
        findViewById<PlayerView>(R.id.vod_preview_player_view)?.player = null
        findViewById<PlayerView>(R.id.vod_preview_player_view)?.isVisible = false
        findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.isVisible = false
        findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = true
    }
    /**
     * These overrides only forward to the interface defaults and add no behavior; the preview
     * reacts just to playback state changes and errors.
     */
    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }


    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> {
                // once ready, start the preview muted and show it over the poster
                if (currentVolume == 0f) {
                    currentVolume = exoPlayer?.volume?:0f
                    exoPlayer?.volume = 0f
                }
                findViewById<PlayerView>(R.id.vod_preview_player_view)?.isVisible =true
                findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.isVisible = true
                findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = false
            }
            Player.STATE_ENDED -> {
                releasePlayer()
            }
        }

    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    /**
     * Restores the poster but keeps the player object, so initializePlayer will not build a new
     * one until releasePlayer runs on pause.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        findViewById<PlayerView>(R.id.vod_preview_player_view)?.isVisible = false
        findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.isVisible = false
        findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = true
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    /**
     * Switching seasons is handled by the TabLayoutMediator linking tabs to the pager, so these
     * callbacks are left empty.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}

/*
 * Shows a movie's details screen for a VodItem passed in the intent, filling the text and poster
 * views and later playing the trailer as a muted inline preview over the poster. A Handler
 * runnable, the previewPending flag and the lifecycle callbacks decide when the preview player is
 * built. releasePlayer and the player listener swap the poster and player views back and forth.
 * One click listener class dispatches the play, full preview, favorite and mute buttons by an
 * integer code. Favorite changes go through the view model, whose observed result replaces the
 * item and refreshes the icon.
 */
package com.zenvelio.iptv.front.newvod.movies

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.viewmodels.vod.VodItemUpdateViewModel
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.navigation.Navigation
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activity is its own player listener: it is added when a preview player is built and removed
 * before that player is released.
 */
class MovieDetailsActivity : CastAwareActivity(), Player.EventListener {
    private val viewModel: VodItemUpdateViewModel by viewModel()

    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Holds the player volume saved on the first ready state so unmuting can restore it; it stays
     * 0 until a preview has become ready.
     */
    private var currentVolume: Float = 0.0f
    private var muteDrawable: Drawable? = null
    private var unMutedDrawable: Drawable? = null
    /**
     * Reset for each new player so only its first STATE_READY mutes it; later ready states, such
     * as after buffering, keep the saved volume.
     */
    private var previewReadyHandled = false
    /**
     * True from onCreate until the runnable runs, so once a preview has started, a later onResume
     * does not schedule another.
     */
    private var previewPending = false
    private val previewHandler = Handler(Looper.getMainLooper())
    private val startPreview = Runnable {
        previewPending = false
        initializePlayer(vodItem)
    }

    /**
     * actionType selects the button: 0 plays the movie, 1 opens the full preview, 2 toggles the
     * favorite, 3 toggles mute; other values do nothing.
     */
    private class ButtonClickListener(val actionType: Int, val activity: MovieDetailsActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            when (actionType) {
                0 -> Navigation.navigateToMoviePlayerActivity(activity, activity.vodItem)
                1 -> Navigation.navigateToPreviewPlayerActivity(
                    activity,
                    activity.vodItem,
                    activity.exoPlayer?.currentPosition ?: -1L
                )
                2 -> activity.handleFavoritesClick()
                // A volume of exactly 0 counts as muted: unmuting restores currentVolume and mute
                // sets 0, and the icon is switched to match.
                3 ->  if (activity.exoPlayer?.volume == 0f) {
                    activity.exoPlayer?.volume = activity.currentVolume
                    activity.findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.setImageDrawable(activity.unMutedDrawable)
                } else {
                    activity.exoPlayer?.volume = 0f
                    activity.findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.setImageDrawable(activity.muteDrawable)
                }
            }
        }
    }
    private fun handleFavoritesClick() {
        // fav is the new favorite state: an item with isFavorite false gives true (add), true
        // gives false (remove), and a missing item gives false.
        val fav = vodItem?.isFavorite == false
        val id = vodItem?.itemId ?: 0
        val type = vodItem?.vodContentType ?: VodContentType.UNKNOWN
        viewModel.updateFavorite(fav, id, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_details)

        intent?.extras?.let {
            vodItem = it.getParcelable("movie")
        }

        // Without a "movie" parcelable the screen closes at once, so every later vodItem!! in
        // onCreate sees a non-null item.
        if (vodItem == null) {
            finish()
            return
        }

        findViewById<ViewPager2>(R.id.vod_seasons_viewpager)?.isVisible = false
        findViewById<TabLayout>(R.id.vod_seasons_tabs)?.isVisible = false
        vodItem!!.run {
            // The preview button is shown only for a non-null, non-empty trailerUrl, the same test
            // initializePlayer uses.
            findViewById<MaterialButton>(R.id.vod_preview_item)?.isVisible =
                (trailerUrl != null && trailerUrl != "")
            findViewById<TextView>(R.id.vod_title)?.text = title
            findViewById<MaterialTextView>(R.id.vod_genre)?.isVisible = false
            findViewById<MaterialTextView>(R.id.vod_season_text)?.isVisible = false
            if (director?.trim()?.isNotEmpty() == true) {
                findViewById<TextView>(R.id.vod_director_text)?.text = director
            }
            if (castMembers?.trim()?.isNotEmpty() == true) {
                findViewById<TextView>(R.id.vod_actors)?.text = castMembers
                findViewById<TextView>(R.id.vod_actors)?.text = "Actors: %s".format(castMembers)
            }
            findViewById<TextView>(R.id.vod_description)?.text = description
            findViewById<TextView>(R.id.vod_rating_text)?.text = rating
            // A null length leaves the number empty, giving "Duration:  min".
            findViewById<TextView>(R.id.vod_duration_text)?.text = "Duration: %s min".format(length?.toString() ?: "")
            // A blank or missing poster URL hides the poster view instead of loading it.
            if (posterUrl!= null && posterUrl!!.trim().isNotEmpty()) {
                Glide.with(this@MovieDetailsActivity)
                    .load(posterUrl)
                    .into(findViewById<AppCompatImageView>(R.id.vod_poster_image))
            } else {
                findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = false
            }
        }

        // click listeners
        findViewById<MaterialButton>(R.id.vod_play_item)?.setOnClickListener(ButtonClickListener(0, this))
        findViewById<MaterialButton>(R.id.vod_preview_item)?.setOnClickListener(ButtonClickListener(1, this))

        // The trailer preview starts 3000 ms after the screen is resumed, not right away; onPause
        // cancels a start still pending and onResume schedules it again.
        previewPending = true
        previewHandler.postDelayed(startPreview, 3000)

        // Only a Success result is used: its body replaces vodItem, so the next favorite click
        // toggles from the updated state.
        viewModel.updatedVodItem.observe(this, {
            if (it is DataResource.Success) {
                vodItem = it.body
                updateFavoriteIcon()
            } else if (it is DataResource.Loading) {
            } else if (it is DataResource.Error || it is DataResource.UnknownError) {
            }
        })

        findViewById<ImageButton>(R.id.vod_add_to_user_list)?.setOnClickListener(ButtonClickListener(2, this))
        findViewById<ImageButton>(R.id.vod_mute_preview)?.setOnClickListener(ButtonClickListener(3, this))

        muteDrawable = ContextCompat.getDrawable(this@MovieDetailsActivity, R.drawable.ic_volume_muted)
        unMutedDrawable = ContextCompat.getDrawable(this@MovieDetailsActivity, R.drawable.ic_vol_unmute)
    }

    /**
     * Builds a player only when the item has a trailer and none exists yet, so repeated calls do
     * not stack players. Without a trailer, the poster stays and the player view is hidden.
     */
    private fun initializePlayer(vodItem: VodItem?) {
        if (vodItem?.trailerUrl != null && vodItem.trailerUrl != "") {
            if (exoPlayer == null) {
                val player = exoHelper.initializePlayer()
                previewReadyHandled = false
                player.addListener(this)
                findViewById<PlayerView>(R.id.vod_preview_player_view)?.let {
                    val layoutParams = it.layoutParams
                    // Sizes the player view to the poster's measured size so the preview takes the
                    // poster's place once playback is ready.
                    layoutParams.height = findViewById<AppCompatImageView>(R.id.vod_poster_image).height
                    layoutParams.width = findViewById<AppCompatImageView>(R.id.vod_poster_image).width
                    it.layoutParams = layoutParams
                    it.requestLayout()
                }
                findViewById<PlayerView>(R.id.vod_preview_player_view)?.player = player
                exoPlayer = player

                // playWhenReady is set before prepare, so playback starts by itself when the HLS
                // source becomes ready.
                player.playWhenReady = true
                player.setMediaSource(
                    exoHelper.buildHLSMediaSource(
                        Uri.parse(vodItem.trailerUrl),
                        appName
                    )
                )
                player.prepare()
            }
        } else {
            findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = true
            findViewById<PlayerView>(R.id.vod_preview_player_view).isVisible = false
        }
    }

    private fun releasePlayer() {
        exoPlayer?.run {
            // The listener is removed before release so this activity gets no further callbacks
            // from a released player.
            removeListener(this@MovieDetailsActivity)
            release()
        }
        // Clearing the reference lets initializePlayer build a new player, and makes repeated
        // calls here harmless.
        exoPlayer = null
        findViewById<PlayerView>(R.id.vod_preview_player_view)?.player = null
        findViewById<PlayerView>(R.id.vod_preview_player_view)?.isVisible = false
        findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.isVisible = false
        findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = true
    }

    override fun onCastSessionConnected(session: CastSession?) {
    }

    override fun onCastSessionDisconnected(session: CastSession?) {
    }

    override fun onCastSessionResumed(session: CastSession?) {
    }

    override fun onCastPlayPause(play: Boolean, playbackState: Int) {
    }

    /**
     * The preview is released on every pause and a pending start is cancelled. onResume schedules
     * a start still pending, but does not restart a preview that already ran.
     */
    override fun onPause() {
        super.onPause()
        // Removing the runnable first keeps a start from firing while paused; previewPending stays
        // true in that case so onResume can reschedule it.
        previewHandler.removeCallbacks(startPreview)
        releasePlayer()
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            // When the trailer finishes, the player is released and the poster returns; it does
            // not restart, because previewPending is already false.
            Player.STATE_ENDED -> releasePlayer()
            Player.STATE_READY -> {
                // The preview starts muted on its first ready state. The player's volume is saved
                // first so the mute button can restore it, and the player view only replaces the
                // poster once playback is ready.
                if (!previewReadyHandled) {
                    previewReadyHandled = true
                    currentVolume = exoPlayer?.volume ?: 0f
                    exoPlayer?.volume = 0f
                }
                findViewById<PlayerView>(R.id.vod_preview_player_view)?.isVisible = true
                findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.isVisible = true
                findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = false
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        // On a playback error the poster is shown again and the player view and mute button are
        // hidden.
        findViewById<PlayerView>(R.id.vod_preview_player_view)?.isVisible = false
        findViewById<AppCompatImageButton>(R.id.vod_mute_preview)?.isVisible = false
        findViewById<AppCompatImageView>(R.id.vod_poster_image)?.isVisible = true
    }

    override fun onResume() {
        super.onResume()
        if (previewPending) {
            // Removing before posting leaves only one start queued. For example, the runnable
            // posted in onCreate is replaced here, so the preview starts 3000 ms after onResume,
            // not after onCreate.
            previewHandler.removeCallbacks(startPreview)
            previewHandler.postDelayed(startPreview, 3000)
        }
        // Refreshed on every resume, so the icon follows the current vodItem.
        updateFavoriteIcon()
    }

    private fun updateFavoriteIcon() {
        // A missing item or a false isFavorite shows the unselected icon.
        if (vodItem?.isFavorite == true) {
            findViewById<AppCompatImageButton>(R.id.vod_add_to_user_list).setImageResource(R.drawable.ic_favorite_selected)
        } else {
            findViewById<AppCompatImageButton>(R.id.vod_add_to_user_list).setImageResource(R.drawable.ic_favorite_unselected)
        }
    }
}

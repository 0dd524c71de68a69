/*
 * Handles taps on the player's on-screen controls for TvShowPlayerActivity, with the action chosen
 * by the integer id given at construction. Each branch casts target to the activity. It then acts
 * on the active player: the cast player when castingAndConnected is true, and the local ExoPlayer
 * otherwise.
 */
package com.zenvelio.iptv.front.vod.tvshows.player

import android.view.View
import com.zenvelio.iptv.data.models.vod.VodContentType

class ControlClickListener(private val controlId: Int, private val target: Any) : View.OnClickListener {

    /**
     * Any id other than 0, 1 or 2 throws NullPointerException. For id 2, the new favourite value
     * is true only when vodItem exists and is not a favourite, so a null vodItem sends false.
     */
    override fun onClick(v: View?) = when (controlId) {
        0 -> {
            val context = target as TvShowPlayerActivity
            
            if (context.castingAndConnected) {
                context.savePlaybackProgress(context.castPlayer?.currentPosition)
            } else {
                context.savePlaybackProgress(context.exoPlayer?.currentPosition)
            }
            context.finish()
        }
        // Flips playWhenReady and reads the result back, so the icon and the progress timer follow
        // the new state. With no player, playing stays false.
        1 -> {
            var playing = false
            val context = target as TvShowPlayerActivity
            if (context.castingAndConnected) {
                context.castPlayer?.run {
                    playWhenReady = !playWhenReady
                    playing = playWhenReady
                }
            } else {
                context.exoPlayer?.run {
                    playWhenReady = !playWhenReady
                    playing = playWhenReady
                }
            }
            context.updatePlayPauseIcon(playing)
            context.updateProgressAndShows(playing)
        }
        // Toggles the show's favourite state. -1 is sent when there is no current show.
        2 -> {
            (target as TvShowPlayerActivity).vodItemUpdateViewModel.updateFavorite(target.vodItem?.isFavorite?.not() == true, target.currentShow?.showId ?: -1, target.currentShow?.vodContentType ?: VodContentType.TV_SHOWS)
        }
        else -> throw NullPointerException()
    }

}

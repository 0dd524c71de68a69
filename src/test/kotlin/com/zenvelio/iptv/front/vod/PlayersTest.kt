package com.zenvelio.iptv.front.vod

import android.app.Activity
import android.app.AlertDialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.vod.VodPlayUrlViewModel
import com.zenvelio.iptv.front.channels.swipe
import com.zenvelio.iptv.front.channels.tap
import com.zenvelio.iptv.front.main.views
import com.zenvelio.iptv.front.newvod.NewVodHomeActivity
import com.zenvelio.iptv.front.newvod.PreviewPlayerActivity
import com.zenvelio.iptv.front.newvod.shows.ShowDetailsActivity
import com.zenvelio.iptv.front.profile.ChooseProfileActivity
import com.zenvelio.iptv.front.vod.movies.MoviePlayerActivity
import com.zenvelio.iptv.front.vod.tvshows.player.TvShowPlayerActivity
import com.zenvelio.iptv.navigation.Navigation
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Waits, as a user does, for the TV-show player to finish loading: its episode list marks the playing
 * episode and the play URL it asks for again when the seasons arrive is answered. That answer starts
 * the episode over, so a player moved before it is moved back.
 */
fun AppTest.showPlayerLoaded(player: TvShowPlayerActivity) {
    val urls = player.getViewModel<VodPlayUrlViewModel>()
    waitFor {
        views(player.findViewById(R.id.tv_show_player_data_list), R.id.episode_playing_indicator).any { it.isShown } &&
            urls.playData.value is DataResource.Success && urls.viewModelScope.coroutineContext[Job]!!.children.none()
    }
}

/** The movie and TV-show players, the preview player, and the profile choice the new VOD home opens. */
class PlayersTest : AppTest() {

    private fun <T : Activity> open(navigate: (Activity) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(host)
        return start(next(host)!!)
    }

    private fun Activity.player(id: Int) = findViewById<PlayerView>(id).player!!

    private fun Activity.playing(id: Int) = findViewById<PlayerView>(id).player?.currentMediaItem?.playbackProperties?.uri?.toString()

    /** The catalogue the players read is the one the new VOD home stores. */
    private fun openHome(): NewVodHomeActivity {
        val home = open<NewVodHomeActivity> { Navigation.navigateToNewVodHomeActivity(it) }
        waitFor { (home.findViewById<RecyclerView>(R.id.movie_groups_list)?.adapter?.itemCount ?: 0) > 1 }
        return home
    }

    private fun movie(id: Int): VodItem = runBlocking {
        (get<VodRepository>().getVodMovies(false) as DataResource.Success).body.first { it.itemId == id }
    }

    private fun saved(episode: Int): Long = runBlocking {
        (get<VodRepository>().getTvShowSeasonsBy(7001) as DataResource.Success).body
            .flatMap { it.tvShowEpisodes }.first { it.episodeId == episode }.lastPlayTime
    }

    /** The favourites the VOD home lists. */
    private fun favourites(): List<Int> = runBlocking {
        (get<VodRepository>().getAllFavorites() as DataResource.Success).body.map { it.itemId }
    }

    /** A finger drawn along the seek bar from its start to this share of its width. */
    private fun drag(bar: SeekBar, share: Float) {
        val t = SystemClock.uptimeMillis()
        val (y, to) = bar.height / 2f to bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * share
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.paddingLeft.toFloat(), y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0))
    }

    /** The player starts at the saved position, or offers it and goes on from it when asked. */
    private fun goesOnFrom(player: Activity, video: Int, ms: Long) {
        fun offer() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
        waitFor { offer() != null || player.player(video).currentPosition >= ms }
        offer()?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        waitFor { player.player(video).currentPosition >= ms }
    }

    @Test
    fun moviePlayerPlaysSeeksMarksAFavouriteAndStartsWhereItWasLeft() {
        logIn()
        openHome()
        val player = open<MoviePlayerActivity> { Navigation.navigateToMoviePlayerActivity(it, movie(5001)) }
        val video = R.id.vod_player_local_view
        waitFor { player.playing(video)?.startsWith(server.baseUrl() + "streams/vod/5001/index.m3u8?token=") == true }
        assertEquals("Kufiri i Fundit", player.findViewById<MaterialTextView>(R.id.vod_player_title).text)
        // The length comes from the stand-in's playlist (112 minutes) and the position moves on
        val bar = player.findViewById<SeekBar>(R.id.vod_epg_progress_bar)
        waitFor(tickMs = 100) { bar.max == 112 * 60 }
        assertEquals("01:52", player.findViewById<MaterialTextView>(R.id.vod_player_local_end_time).text)
        val shown = bar.progress
        waitFor(tickMs = 100) { bar.progress >= shown + 2 }

        // A drag on the seek bar, then three quick taps on the right half (20 s on), land there
        drag(bar, 0.5f)
        val asked = bar.progress * 1000L
        waitFor(tickMs = 100) { player.player(video).currentPosition in asked until asked + 1000 }
        tap(player.findViewById(R.id.vod_player_double_tap_right), 3)
        waitFor(tickMs = 100) { player.player(video).currentPosition >= asked + 20_000 }
        assertTrue(player.player(video).currentPosition < asked + 21_000)

        val favourite = player.findViewById<View>(R.id.vod_player_add_to_favourites)
        favourite.performClick()
        waitFor { player.vodItem?.isFavorite == true }
        favourite.performClick()
        waitFor { player.vodItem?.isFavorite == false }

        // Leaving saves the position; the next start goes on from it
        player.findViewById<View>(R.id.vod_player_exit_button).performClick()
        waitFor { movie(5001).lastPlayTime >= asked + 20_000 }
        val again = open<MoviePlayerActivity> { Navigation.navigateToMoviePlayerActivity(it, movie(5001)) }
        waitFor { again.playing(video) != null }
        goesOnFrom(again, video, asked + 20_000)
    }

    @Test
    fun showPlayerPlaysEpisodesMovesBetweenThemSkipsMarksAFavouriteAndOffersTheSavedPosition() {
        logIn()
        openHome()
        fun play(): TvShowPlayerActivity {
            val details = open<ShowDetailsActivity> { Navigation.navigateShowDetailsActivity(it, VodItem(itemId = 7001)) }
            waitFor { details.findViewById<MaterialTextView>(R.id.vod_title).text.isNotEmpty() }
            details.findViewById<View>(R.id.vod_play_item).performClick()
            return start<TvShowPlayerActivity>(next(details)!!).also { showPlayerLoaded(it) }
        }
        val player = play()
        val video = R.id.tv_show_player_local_view
        fun episode(id: Int) = server.baseUrl() + "streams/vod/$id/index.m3u8?token="
        // Both seasons with their headers, the first episode playing
        waitFor { player.findViewById<RecyclerView>(R.id.tv_show_player_data_list).adapter?.itemCount == 6 }
        waitFor { player.playing(video)?.startsWith(episode(7111)) == true }

        val overlay = player.findViewById<View>(R.id.tv_show_player_overlay_controls)
        swipe(overlay, up = true)
        waitFor { player.playing(video)?.startsWith(episode(7112)) == true }
        // Played to its end, an episode starts the next one by itself, across the season
        waitFor { player.player(video).duration > 0 }
        player.player(video).seekTo(player.player(video).duration - 2_000)
        waitFor(tickMs = 100) { player.playing(video)?.startsWith(episode(7121)) == true }
        swipe(overlay, up = false)
        waitFor { player.playing(video)?.startsWith(episode(7112)) == true }
        swipe(overlay, up = false)
        waitFor { player.playing(video)?.startsWith(episode(7111)) == true }

        // The heart marks the show and a second tap unmarks it; the VOD home's favourites follow
        val heart = player.findViewById<View>(R.id.fullscreen_add_to_favourites)
        heart.performClick()
        waitFor { player.vodItem?.isFavorite == true && 7001 in favourites() }
        heart.performClick()
        waitFor { player.vodItem?.isFavorite == false && 7001 !in favourites() }

        // Paused and moved to a minute on the seek bar, three quick taps on the right go on 20 s
        // and two on the left back 10 s
        player.findViewById<View>(R.id.tv_show_player_local_play_pause_button).performClick()
        val bar = player.findViewById<SeekBar>(R.id.tv_show_progress_bar)
        bar.progress = 60
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        tap(player.findViewById(R.id.player_double_tap_right), 3)
        waitFor(tickMs = 100) { player.player(video).currentPosition == 80_000L }
        tap(player.findViewById(R.id.player_double_tap_left), 2)
        waitFor(tickMs = 100) { player.player(video).currentPosition == 70_000L }

        // Leaving at ten minutes; the next start offers to go on from there
        waitFor { player.player(video).duration > 0 }
        player.player(video).seekTo(600_000)
        player.findViewById<View>(R.id.tv_show_player_exit_button).performClick()
        waitFor { saved(7111) >= 600_000 }
        val again = play()
        waitFor { again.playing(video)?.startsWith(episode(7111)) == true }
        goesOnFrom(again, video, 600_000)
    }

    @Test
    fun leavingTheMovieKeepsThePositionOnlyWithMoreThanThreeMinutesLeft() {
        logIn()
        openHome()
        val video = R.id.vod_player_local_view
        fun leaveAt(fromEnd: Long): Long {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            Navigation.navigateToMoviePlayerActivity(host, movie(5002))
            val screen = Robolectric.buildActivity(MoviePlayerActivity::class.java, next(host)).setup()
            waitFor { screen.get().playing(video) != null && screen.get().player(video).duration > 0 }
            val at = screen.get().player(video).duration - fromEnd
            screen.get().player(video).seekTo(at)
            screen.pause()
            return at
        }
        val kept = leaveAt(4 * 60_000)
        waitFor { movie(5002).lastPlayTime == kept }
        leaveAt(60_000)
        waitFor { movie(5002).lastPlayTime == 0L }
    }

    @Test
    fun previewPlayerPlaysTheTrailer() {
        logIn()
        val trailer = server.baseUrl() + "streams/trailer/5003/index.m3u8"
        val preview = open<PreviewPlayerActivity> {
            Navigation.navigateToPreviewPlayerActivity(it, VodItem(itemId = 5003, title = "Operacioni Shqiponja", trailerUrl = trailer), 0)
        }
        waitFor { preview.playing(R.id.vod_player_local_view) == trailer }
        assertEquals("Operacioni Shqiponja", preview.findViewById<MaterialTextView>(R.id.vod_player_title).text)
    }

    @Test
    fun theProfileCardOfTheNewVodHomeOpensTheProfileChoice() {
        logIn()
        val home = openHome()
        home.findViewById<View>(R.id.toolbar_open_profile_card).performClick()
        val choose = start<ChooseProfileActivity>(next(home)!!)
        assertEquals(View.VISIBLE, choose.findViewById<View>(R.id.choose_profile_user).visibility)
    }
}

package com.zenvelio.iptv.exo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.SeekBar
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter
import castdevice.ShadowCastContext
import castdevice.ShadowRemoteMediaClient
import castdevice.ShadowSessionManager
import castdevice.StandInCastDevice
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.exo.cast.ChromecastRouteDialogFactory
import com.zenvelio.iptv.exo.cast.CustomMediaRouteChooserDialog
import com.zenvelio.iptv.exo.cast.ExpandedControlsActivity
import com.zenvelio.iptv.front.base.CastAwareActivity
import com.zenvelio.iptv.front.channels.ChannelDetailsActivity
import com.zenvelio.iptv.front.channels.portrait.EpgFragment
import com.zenvelio.iptv.front.vod.movies.MoviePlayerActivity
import com.zenvelio.iptv.front.vod.showPlayerLoaded
import com.zenvelio.iptv.front.vod.tvshows.player.TvShowPlayerActivity
import com.zenvelio.iptv.navigation.Navigation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Casting from the player screens to the stand-in Chromecast (stubs/cast). */
@Config(shadows = [ShadowCastContext::class, ShadowSessionManager::class, ShadowRemoteMediaClient::class])
class CastTest : AppTest() {

    /**
     * Casts the result to Success, so any other DataResource fails the test with a
     * ClassCastException instead of yielding a body.
     */
    private fun <T> io(block: suspend () -> DataResource<T, *>): T =
        (runBlocking(Dispatchers.IO) { block() } as DataResource.Success<T>).body

    /**
     * Takes the first channel, across all groups, with epgProvided set, so the screen has a
     * current programme that it can send as the cast subtitle.
     */
    private fun channel(): Channel =
        io { get<ChannelRepository>().getChannelGroupsBy("", false) }.flatMap { it.channels }.first { it.epgProvided }

    /** The channel screen as Navigation opens it from the channel list. */
    private fun channelScreen(channel: Channel): ChannelDetailsActivity = start(
        Intent(app, ChannelDetailsActivity::class.java)
            .putExtra(Navigation.CHANNEL_KEY, channel)
            .putExtra(Navigation.DELAY_KEY, DateTime.now())
    )

    /** A play URL without its one-time token. */
    private fun String.path() = substringBefore('?')

    private val device: StandInCastDevice get() = ShadowCastContext.device()

    /** Opens the cast menu's route chooser as its MediaRouteButton does and taps the device. */
    private fun chooseDevice(activity: CastAwareActivity): List<String> {
        // The factory builds the same chooser the MediaRouteButton opens, and its route selector
        // has to come from the activity's mediaSelector, which must already be set.
        val fragment = ChromecastRouteDialogFactory().onCreateChooserDialogFragment()
        fragment.routeSelector = activity.mediaSelector!!
        fragment.show(activity.supportFragmentManager, "chooser")
        // Moves the looper clock a full second, not just idling, so the chooser's timed route
        // discovery runs and the list fills before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val dialog = fragment.dialog as CustomMediaRouteChooserDialog
        val list = dialog.findViewById<ListView>(androidx.mediarouter.R.id.mr_chooser_list)!!
        val routes = (0 until list.adapter.count).map { list.adapter.getItem(it) as MediaRouter.RouteInfo }
        val index = routes.indexOfFirst { device.isRoute(it) }
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        idle()
        return routes.map { it.name }
    }

    @Test
    fun chooserListsTheDeviceAndItsSessionIsFollowedUntilItEnds() {
        logIn()
        val activity = channelScreen(channel())
        assertFalse(activity.castingAndConnected)

        assertEquals(listOf(StandInCastDevice.NAME), chooseDevice(activity))
        assertTrue(activity.castingAndConnected)
        assertTrue(activity.isCasting)

        // Ending the session from the Cast side must stop casting on the screen and bring back its
        // local EPG fragment.
        CastContext.getSharedInstance(app).sessionManager.endCurrentSession(true)
        idle()
        assertFalse(activity.castingAndConnected)
        assertFalse(activity.isCasting)
        assertTrue(activity.supportFragmentManager.fragments.any { it is EpgFragment })
    }

    @Test
    fun castingALiveChannelLoadsItsUrlAndProgrammeAndCatchUpCarriesTheOffset() {
        logIn()
        val channel = channel()
        val activity = channelScreen(channel)
        chooseDevice(activity)
        // Waits for the first load to reach the device before its media info is read.
        waitFor { device.loaded.isNotEmpty() }
        val live = device.mediaInfo!!
        val url = io { get<ChannelRepository>().getPlayUrlWith(true, channel.id, null, activity.appName, Platform.MOBILE) }
        // The URL is fetched again here, so only the paths are compared; each play URL carries its
        // own one-time token after '?'.
        assertEquals(url.currentUrl.path(), live.contentId.path())
        assertEquals(channel.name, live.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals(activity.currentProgramme!!.title, live.metadata!!.getString(MediaMetadata.KEY_SUBTITLE))

        val from = DateTime.now().minusMinutes(30)
        // Catch-up from 30 minutes ago is a second load and must use a different path from the
        // live stream.
        activity.castProgramme(channel, activity.currentProgramme, from)
        waitFor { device.loaded.size == 2 }
        val catchUp = io { get<ChannelRepository>().getPlayUrlWith(true, channel.id, from, activity.appName, Platform.MOBILE) }
        assertEquals(catchUp.currentUrl.path(), device.mediaInfo!!.contentId.path())
        assertTrue(catchUp.currentUrl.path() != url.currentUrl.path())

        // Another channel chosen on the screen, as its channel list does, is cast in its place
        val other = io { get<ChannelRepository>().getChannelGroupsBy("", false) }.flatMap { it.channels }.first { it.name != channel.name }
        // A channel with a different name is switched to on the screen; it should become the third
        // load and carry that name as its title.
        activity.onChannelChanged(other)
        waitFor { device.loaded.size == 3 }
        assertEquals(other.name, device.mediaInfo!!.metadata!!.getString(MediaMetadata.KEY_TITLE))
    }

    /** A player screen as Navigation opens it, its local player moved on to [ms] once the screen has loaded. */
    private fun <T : CastAwareActivity> playerAt(video: Int, ms: Long, navigate: (Activity) -> Unit): ActivityController<T> {
        // A bare host activity stands in for the screen that navigates, so next(host) picks up the
        // exact intent that Navigation built.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(host)
        val intent = next(host)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        val player = screen.get()
        if (player is TvShowPlayerActivity) showPlayerLoaded(player)
        val local = player.findViewById<PlayerView>(video)
        // Waits until the media is longer than ms, so the seek lands inside the stream, then waits
        // again until the player has actually reached it.
        waitFor { (local.player?.duration ?: 0) > ms }
        local.player!!.seekTo(ms)
        waitFor { local.player!!.currentPosition >= ms }
        // The controller is returned, not the activity, so the caller can pause and stop the
        // screen later.
        return screen
    }

    /** The device plays the server's URL for this VOD item, with its title and length (minutes, as ms), from startMs. */
    private fun assertOnDevice(itemId: Int, title: String?, minutes: Int?, startMs: Long, player: CastAwareActivity) {
        val url = io { get<VodRepository>().getPlayUrlWith(true, itemId, player.appName, Platform.MOBILE) }
        assertEquals(url.currentUrl.path(), device.mediaInfo!!.contentId.path())
        assertEquals(title, device.mediaInfo!!.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // The item's length is in minutes, and the device expects ms: a 90-minute movie gives
        // 5_400_000.
        assertEquals(TimeUnit.MINUTES.toMillis(minutes!!.toLong()), device.mediaInfo!!.streamDuration)
        // loadStartMs must equal the local position, which shows that casting resumed where the
        // phone was.
        assertEquals(startMs, device.loadStartMs)
    }

    @Test
    fun theMovieAndEpisodePlayersCastTheirItemWithTitleLengthAndPosition() {
        logIn()
        // The show is read before any screen opens; its title is what the episode cast is expected
        // to carry.
        val show = io { get<VodRepository>().getAllVodData(false) }.shows.first()
        val movie = io { get<VodRepository>().getVodMovies(false) }.first()
        val movieScreen = playerAt<MoviePlayerActivity>(R.id.vod_player_local_view, 90_000) {
            Navigation.navigateToMoviePlayerActivity(it, movie)
        }
        val moviePlayer = movieScreen.get()
        chooseDevice(moviePlayer)
        waitFor { device.loaded.size == 1 }
        assertOnDevice(movie.itemId, movie.title, movie.length, 90_000, moviePlayer)
        val castButton = moviePlayer.findViewById<MediaRouteButton>(R.id.vod_player_local_media_route_button)
        // The button's description shows the session state: Connected here, Disconnected once
        // playback has returned to the phone.
        assertEquals("Cast. Connected", castButton.contentDescription)
        // The position the phone had reached is kept, in ms as the players read it
        waitFor { io { get<VodRepository>().getVodMovies(false) }.first { it.itemId == movie.itemId }.lastPlayTime >= 90_000 }
        // While casting, the seek bar (seconds) spans the whole length
        waitFor { moviePlayer.findViewById<SeekBar>(R.id.vod_epg_progress_bar).max == movie.length!! * 60 }
        // Stopping, as the route controller dialog does, returns playback to the phone; then the movie is left
        MediaRouter.getInstance(app).unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        val local = moviePlayer.findViewById<PlayerView>(R.id.vod_player_local_view)
        waitFor { local.player?.playWhenReady == true && local.player!!.currentPosition >= 90_000 }
        assertEquals("Cast. Disconnected", castButton.contentDescription)
        // The movie screen is stopped before the episode screen opens, so the episode becomes the
        // device's second load.
        movieScreen.pause().stop()

        val season = io { get<VodRepository>().getTvShowSeasonsBy(show.showId) }.first()
        val episode = io { get<VodRepository>().getTvShowEpisodesBy(season.seasonId, season.seasonNumber) }.tvShowEpisodes.first()
        val showPlayer = playerAt<TvShowPlayerActivity>(R.id.tv_show_player_local_view, 120_000) {
            Navigation.navigateToShowPlayerActivity(it, show, episode, 0)
        }.get()
        chooseDevice(showPlayer)
        waitFor { device.loaded.size == 2 }
        // The episode is expected to be cast under the show's title, with the episode's own id and
        // length.
        assertOnDevice(episode.episodeId, show.title, episode.length, 120_000, showPlayer)
    }

    @Test
    fun expandedControlsOpenFromTheSessionAndClose() {
        logIn()
        val activity = channelScreen(channel())
        chooseDevice(activity)
        waitFor { device.loaded.isNotEmpty() }

        // The expanded controller named in the cast options must be ExpandedControlsActivity.
        val name = CastContext.getSharedInstance(app).castOptions.castMediaOptions!!.expandedControllerActivityClassName
        assertEquals(ExpandedControlsActivity::class.java.name, name)
        // It is started with no intent, the way the session would open it, and the test expects it
        // to be finishing right after setup.
        val controls = Robolectric.buildActivity(Class.forName(name) as Class<ExpandedControlsActivity>).setup().get()
        assertTrue(controls.isFinishing)
    }
}

/*
 * Drives the full-screen channel player opened from the Sport listing. It plays channel 302, shows
 * the programme on air, steps ten seconds back on a double tap, and moves between channels 302 and
 * 303 from the side list and by swipes. The swipe and tap helpers build raw MotionEvent sequences
 * that share one down time, so each sequence arrives as a single gesture. The channel that plays
 * is read from the play-URL view model through playedUrl.
 */
package com.zenvelio.iptv.front.channels

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.main.confirmMobileData
import com.zenvelio.iptv.front.main.playedUrl
import com.zenvelio.iptv.front.main.texts
import com.zenvelio.iptv.front.main.rows
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** A quick vertical fling across the middle of the overlay. */
fun swipe(overlay: View, up: Boolean) {
    // The gesture runs at 60% of the width. Screen y grows downward, so 300 to 100 is upward. It
    // passes a midpoint at 200 after 20 ms and travels 200 pixels in 40 ms.
    val x = overlay.width * 0.6f
    val (from, to) = if (up) 300f to 100f else 100f to 300f
    val t = SystemClock.uptimeMillis()
    overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0))
    overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0))
    overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, to, 0))
}

/** Quick taps on one spot, as a double (or longer) tap. */
fun tap(view: View, times: Int) {
    // Taps start 100 ms apart at (5, 5) and each is held 20 ms, so times = 2 gives downs at t and
    // t + 100.
    val t = SystemClock.uptimeMillis()
    repeat(times) {
        val at = t + it * 100L
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}

/** A tall screen, so the whole side list is laid out. */
@Config(qualifiers = "h1200dp")
class FullScreenPlayerTest : AppTest() {

    @Test
    fun `the full-screen player plays, shows the programme and changes channel from the side list and by swipes`() {
        val main = homeOn("Sport")
        listingRow(main, "SuperSport 2").findViewById<View>(R.id.channel_play_button).performClick()
        confirmMobileData()
        // next(main) is the intent that the listing's play button started, and it opens the player
        // activity.
        val player = start<ChannelPlayerActivity>(next(main)!!)
        waitFor { player.playedUrl()?.contains("/streams/ch/302/index") == true }
        waitFor { texts(player.window.decorView, R.id.controls_programme_title) == listOf(onAirOnSportTwo()) }

        // The slider moves with the programme; a double tap on the left goes ten seconds back from
        // where it stood (it shows 0 while the stream restarts)
        val slider = player.findViewById<SeekBar>(R.id.controls_progress)
        // The test waits for a nonzero value and then for a larger one, so the slider is known to
        // be advancing before the double tap.
        waitFor(tickMs = 100) { slider.progress > 0 }
        val shown = slider.progress
        waitFor(tickMs = 100) { slider.progress > shown }
        val from = slider.progress
        tap(player.findViewById(R.id.player_double_tap_left), 2)
        // The slider must land below where it stood but above zero, and the assertion allows a
        // drop of at most 10. From 42, for example, it must end between 32 and 41.
        waitFor(tickMs = 100) { slider.progress in 1 until from }
        assertTrue("${slider.progress} from $from", slider.progress >= from - 10)

        val side = player.findViewById<RecyclerView>(R.id.player_data_list)
        // The side list must show three rows. Tapping the third row's logo is expected to switch
        // playback to channel 303.
        waitFor { side.rows().size == 3 }
        side.rows()[2].findViewById<View>(R.id.channel_simple_logo).performClick()
        waitFor { player.playedUrl()?.contains("/streams/ch/303/index") == true }

        val overlay = player.findViewById<View>(R.id.player_overlay_controls)
        // An upward swipe goes back to channel 302, and a downward one goes on to 303.
        swipe(overlay, up = true)
        waitFor { player.playedUrl()?.contains("/streams/ch/302/index") == true }
        swipe(overlay, up = false)
        waitFor { player.playedUrl()?.contains("/streams/ch/303/index") == true }
        // Past the last channel the swipe stays on it.
        swipe(overlay, up = false)
        // Nothing is expected to change here, so the looper is only run until idle before the URL
        // is checked.
        idle()
        assertTrue(player.playedUrl()!!.contains("/streams/ch/303/index"))
        swipe(overlay, up = true)
        waitFor { player.playedUrl()?.contains("/streams/ch/302/index") == true }

        // The player must still be open after every channel change.
        assertFalse(player.isFinishing)
    }
}

package com.zenvelio.iptv.front.channels

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.channels.catchup.CatchupBottomSheetFragment
import com.zenvelio.iptv.front.main.confirmMobileData
import com.zenvelio.iptv.front.main.playedUrl
import com.zenvelio.iptv.front.main.rowTexts
import com.zenvelio.iptv.front.main.views
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** A tall screen, so the day's programmes are all laid out. */
@Config(qualifiers = "h1200dp")
class CatchupTest : AppTest() {

    @Test
    fun `a past programme plays through catch-up at the offset the sheet's buttons set, and go live leaves it`() {
        val main = homeOn("Sport")
        listingRow(main, "SuperSport 2").performClick()
        confirmMobileData()
        val details = start<ChannelDetailsActivity>(next(main)!!)

        // The programme before the one on air began two to four hours ago, within the channel's four;
        // before 02:00 it is the one on air.
        val index = maxOf(LocalTime.now().hour / 2 - 1, 0)
        val previous = sportTwoSchedule[index]
        val list = details.findViewById<RecyclerView>(R.id.channel_port_epg_list)
        fun row(): View? = views(list, R.id.epg_title).firstOrNull { (it as TextView).text == previous }?.parent?.parent as View?
        // From 20:00 its row is below the screen: a user scrolls down to it
        waitFor { list.rowTexts(R.id.epg_title).isNotEmpty() }
        list.scrollToPosition(index)
        waitFor { row() != null }
        row()!!.performClick()
        fun sheet() = details.supportFragmentManager.findFragmentByTag(CatchupBottomSheetFragment.TAG) as CatchupBottomSheetFragment?
        waitFor { sheet()?.view != null }
        val sheet = sheet()!!
        // Forward adds a minute; back is held at the programme's start, a minute or more ago from 00:01.
        fun press(button: Int) = sheet.requireView().findViewById<View>(button).performClick()
        repeat(2) { press(R.id.catchup_inc_time_button) }
        assertEquals(String.format("%02d:02", index * 2), sheet.requireView().findViewById<TextView>(R.id.catchup_programme_time_text).text)
        repeat(3) { press(R.id.catchup_dec_time_button) }
        press(R.id.catchup_play_button)

        val player = start<ChannelPlayerActivity>(next(details)!!)
        val started = LocalTime.of(index * 2, 0)
        val minutes = ChronoUnit.MINUTES.between(started, LocalTime.now())
        waitFor { player.playedUrl()?.contains("/streams/ch/302/d") == true }
        val url = player.playedUrl()!!
        assertTrue(url, url.contains("/d$minutes/") || url.contains("/d${minutes - 1}/"))

        // Go live leaves catch-up for the live stream.
        player.findViewById<View>(R.id.fullscreen_go_live).performClick()
        waitFor { player.playedUrl()?.contains("/streams/ch/302/index") == true }
    }
}

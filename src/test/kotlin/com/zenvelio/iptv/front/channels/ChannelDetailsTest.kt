/*
 * Opens SuperSport 2 from the Sport group's listing, accepts the mobile-data prompt and starts the
 * details screen from the intent that the home screen fired. It then checks, in order, that the
 * channel's stream plays, that the EPG rows shown are an unbroken run of the day's schedule, and
 * that the menu's switch action fills the same list with the group's channels. Last, it steps the
 * group back and forward with the group buttons.
 */
package com.zenvelio.iptv.front.channels

import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.main.confirmMobileData
import com.zenvelio.iptv.front.main.playedUrl
import com.zenvelio.iptv.front.main.rowTexts
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A tall screen, so the day's programmes are all laid out. */
@Config(qualifiers = "h1200dp")
class ChannelDetailsTest : AppTest() {

    @Test
    fun `a channel row opens its details with the player, the day's programmes and the group's channel list`() {
        val main = homeOn("Sport")
        listingRow(main, "SuperSport 2").performClick()
        confirmMobileData()
        val details = start<ChannelDetailsActivity>(next(main)!!)
        waitFor { details.playedUrl()?.contains("/streams/ch/302/") == true }

        val list = details.findViewById<RecyclerView>(R.id.channel_port_epg_list)
        // Late in the day the programme on air is below the screen: a user scrolls down to it
        waitFor { list.rowTexts(R.id.epg_title).isNotEmpty() }
        // Scrolls to the on-air programme's index in the schedule, because late in the day that
        // row lies below the first screen.
        list.scrollToPosition(sportTwoSchedule.indexOf(onAirOnSportTwo()))
        waitFor { list.rowTexts(R.id.epg_title).contains(onAirOnSportTwo()) }
        val shown = list.rowTexts(R.id.epg_title)
        // The shown titles must equal the slice of the schedule that starts at the first shown
        // title and has the same length, so no programme is skipped or reordered.
        assertEquals(sportTwoSchedule.subList(sportTwoSchedule.indexOf(shown.first()), sportTwoSchedule.indexOf(shown.first()) + shown.size), shown)

        // The same RecyclerView now holds channel rows, which are read by their name view instead
        // of their EPG title.
        shadowOf(details).clickMenuItem(R.id.action_switch)
        fun channels() = details.findViewById<RecyclerView>(R.id.channel_port_epg_list).rowTexts(R.id.channel_player_name)
        waitFor { channels() == listOf("SuperSport 1", "SuperSport 2", "Arena Fight") }

        fun press(button: Int) { details.findViewById<ImageButton>(button).performClick(); idle() }
        fun groupName() = details.findViewById<TextView>(R.id.tvGroupName).text.toString()
        // From Sport, the previous group is Foreign channels, and the next group leads back to
        // Sport.
        press(R.id.prevGroupButton)
        waitFor { groupName() == "Foreign channels" && channels().contains("Euronews") }
        press(R.id.nextGroupButton)
        waitFor { groupName() == "Sport" && channels().contains("Arena Fight") }
    }
}

package com.zenvelio.iptv.front.channels

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.front.main.MainActivity
import com.zenvelio.iptv.front.main.launchHome
import com.zenvelio.iptv.front.main.views
import java.time.LocalTime

/** Channel 302's stand-in schedule: twelve two-hour programmes from midnight. */
val sportTwoSchedule = listOf(
    "Tennis Classics", "Golf Review", "Morning Run", "Ski World Cup", "Cycling Stage", "Basketball Live",
    "Volleyball", "Boxing Nights", "Formula 1 Magazine", "Handball", "Sports Desk", "Late Replay"
)

fun onAirOnSportTwo(): String = sportTwoSchedule[LocalTime.now().hour / 2]

/** The TV home after login, on the tab of this group. */
fun AppTest.homeOn(group: String): MainActivity {
    logIn()
    val main = launchHome()
    val tabs = main.findViewById<TabLayout>(R.id.main_activity_tab_layout)
    waitFor { tabs.tabCount > 0 }
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { (it.tag as ChannelGroup).name == group }.select()
    return main
}

/** The listing row of this channel, once it is shown. */
fun AppTest.listingRow(main: MainActivity, name: String): View {
    val listing = main.findViewById<RecyclerView>(R.id.channels_list)
    fun row() = views(listing, R.id.channel_full_container)
        .firstOrNull { it.findViewById<TextView>(R.id.channel_player_name).text == name }
    waitFor { row() != null }
    return row()!!
}

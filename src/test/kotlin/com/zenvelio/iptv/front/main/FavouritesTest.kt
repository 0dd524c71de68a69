/*
 * Checks that marking a channel as favourite adds it to the favourites group kept in CachedData
 * and that a second tap takes it out again. Both changes must survive relaunching the home. A
 * channel unmarked in the details screen's channel list must also leave that list. favourites()
 * returns null until a group of type FAVORITES is cached, and home() waits for that group along
 * with the tabs. tapFavourite works on any list whose rows use channel_full_container, so it
 * serves both the home listing and the details list.
 */
package com.zenvelio.iptv.front.main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.front.channels.ChannelDetailsActivity
import com.zenvelio.iptv.front.channels.listingRow
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FavouritesTest : AppTest() {

    /**
     * Names come in the group's stored order, so each expected list is compared in order.
     */
    private fun favourites() =
        get<CachedData>().tvGroups.firstOrNull { it.typeVodContent == VodGroupContentType.FAVORITES }
            ?.channels?.map { it.name }

    private fun home(): MainActivity = launchHome().also { main ->
        waitFor { main.findViewById<TabLayout>(R.id.main_activity_tab_layout).tabCount > 0 && favourites() != null }
    }

    private fun MainActivity.tapFavourite(name: String) = tapFavourite(findViewById(R.id.channels_list), name)

    private fun tapFavourite(listing: RecyclerView, name: String) {
        // The named row may not be laid out yet, so the click happens only once it shows.
        waitFor { views(listing, R.id.channel_full_container).any { it.findViewById<TextView>(R.id.channel_player_name).text == name } }
        views(listing, R.id.channel_full_container)
            .first { it.findViewById<TextView>(R.id.channel_player_name).text == name }
            .findViewById<android.view.View>(R.id.channel_favorite_button).performClick()
    }

    @Test
    fun `a favourite joins the favourites group and leaves it again, also after a restart`() {
        logIn()
        home().run {
            tapFavourite("Top News")
            waitFor { favourites() == listOf("Top News") }
            finish()
        }
        // Each launch starts only after the cache shows the previous change, so the relaunch reads
        // the state the last screen left.
        home().run {
            waitFor { favourites() == listOf("Top News") }
            tapFavourite("Top News")
            waitFor { favourites() == emptyList<String>() }
            finish()
        }
        home()
        waitFor { favourites() == emptyList<String>() }
    }

    @Test
    fun `a channel taken out of the favourites in the details' channel list leaves that list`() {
        logIn()
        val main = home()
        main.tapFavourite("Top News")
        waitFor { favourites() == listOf("Top News") }
        // The favourites group keeps the order of tapping, which gives the first channel and then
        // the second.
        main.tapFavourite("RTSH 1")
        waitFor { favourites() == listOf("Top News", "RTSH 1") }
        // The favourites tab is found by its group's content type rather than by position.
        val tabs = main.findViewById<TabLayout>(R.id.main_activity_tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }
            .first { (it.tag as ChannelGroup).typeVodContent == VodGroupContentType.FAVORITES }.select()
        listingRow(main, "RTSH 1").performClick()
        confirmMobileData()
        val details = start<ChannelDetailsActivity>(next(main)!!)
        // Switching the details screen to its channel list fills channel_port_epg_list with the
        // favourites group's channels.
        shadowOf(details).clickMenuItem(R.id.action_switch)
        fun channels() = details.findViewById<RecyclerView>(R.id.channel_port_epg_list)
        waitFor { channels().rowTexts(R.id.channel_player_name) == listOf("Top News", "RTSH 1") }
        tapFavourite(channels(), "Top News")
        // Unmarking the first channel must leave only the channel that was opened.
        waitFor { channels().rowTexts(R.id.channel_player_name) == listOf("RTSH 1") }
    }
}

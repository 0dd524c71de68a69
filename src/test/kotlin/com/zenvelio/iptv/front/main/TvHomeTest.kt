package com.zenvelio.iptv.front.main

import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A tall screen, so several previews are laid out. */
@Config(qualifiers = "h1200dp")
class TvHomeTest : AppTest() {

    private fun MainActivity.tabs() = findViewById<TabLayout>(R.id.main_activity_tab_layout)

    private fun MainActivity.groupNames() =
        (0 until tabs().tabCount).map { (tabs().getTabAt(it)!!.tag as ChannelGroup).name }

    private fun MainActivity.previewNames() =
        findViewById<RecyclerView>(R.id.channel_preview_list).rowTexts(R.id.playing_channel_name)

    private fun openHome(): MainActivity {
        logIn()
        return launchHome().also { main -> waitFor { main.tabs().tabCount > 0 } }
    }

    @Test
    fun `the home shows the groups as tabs with their channels and the programme on air`() {
        val main = openHome()
        assertTrue(main.groupNames().containsAll(listOf("Domestic channels", "Foreign channels", "Sport")))
        waitFor { main.previewNames().contains("Top Channel") }
        val listing = main.findViewById<RecyclerView>(R.id.channels_list)
        waitFor { texts(listing, R.id.channel_epg_local_programme).any { it.isNotEmpty() } }

        main.tabs().getTabAt(main.groupNames().indexOf("Sport"))!!.select()
        waitFor { main.previewNames().contains("SuperSport 1") }
    }

    @Test
    fun `searching a channel name narrows the list`() {
        val main = openHome()
        waitFor { main.previewNames().size > 1 }
        val toolbar = main.findViewById<Toolbar>(R.id.main_activity_toolbar)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); toolbar.menu.findItem(R.id.menuItemSearch) != null }
        val search = toolbar.menu.findItem(R.id.menuItemSearch).actionView as SearchView
        search.setQuery("klan", false)
        waitFor { main.previewNames() == listOf("Klan Kosova") }
    }
}

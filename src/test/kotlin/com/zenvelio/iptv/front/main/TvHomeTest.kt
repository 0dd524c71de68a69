/*
 * Checks the TV home: groups shown as tabs, channel previews, and the listing with programme text.
 * It also checks the adult group and the remembered tab taken from prefs, previews held back until
 * Wi-Fi, and search from the toolbar. Conditions that depend on layout call frame() on each check,
 * moving the main looper 20 ms on. previewInView takes the laid-out preview row with the lowest
 * adapter position, and previewPlays checks the played URL for that channel's path.
 */
package com.zenvelio.iptv.front.main

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zenvelio.iptv.front.main.previews.ChannelPreviewViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A tall screen, so several previews are laid out. */
@Config(qualifiers = "h1200dp")
class TvHomeTest : AppTest() {

    /**
     * The tab layout is looked up on each call, so the helpers always read the current tabs.
     */
    private fun MainActivity.tabs() = findViewById<TabLayout>(R.id.main_activity_tab_layout)

    private fun MainActivity.groupNames() =
        (0 until tabs().tabCount).map { (tabs().getTabAt(it)!!.tag as ChannelGroup).name }

    private fun MainActivity.previewNames() =
        findViewById<RecyclerView>(R.id.channel_preview_list).rowTexts(R.id.playing_channel_name)

    /** The id of the channel whose preview is in view. */
    private fun MainActivity.previewInView() = with(findViewById<RecyclerView>(R.id.channel_preview_list)) {
        (getChildViewHolder(rows().first()) as ChannelPreviewViewHolder).channel!!.id
    }

    /** Moves the clock on by a frame, so layout passes and the posts that wait for them run. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * The trailing slash keeps ids apart: 301 matches ".../ch/301/index" but not ".../ch/3011/".
     */
    private fun MainActivity.previewPlays(channelId: Int) = playedUrl()?.contains("/ch/$channelId/") == true

    private fun openHome(): MainActivity {
        logIn()
        return launchHome().also { main -> waitFor { main.tabs().tabCount > 0 } }
    }

    @Test
    fun `the home shows the groups as tabs with their channels and the programme on air`() {
        val main = openHome()
        // containsAll rather than equality, because the group list may hold further groups.
        assertTrue(main.groupNames().containsAll(listOf("Domestic channels", "Foreign channels", "Sport")))
        waitFor { main.previewNames().contains("Top Channel") }
        val listing = main.findViewById<RecyclerView>(R.id.channels_list)
        waitFor { texts(listing, R.id.channel_epg_local_programme).any { it.isNotEmpty() } }
        // The preview in view must be the one playing, not just any channel.
        waitFor { frame(); main.previewPlays(main.previewInView()) }

        main.tabs().getTabAt(main.groupNames().indexOf("Sport"))!!.select()
        waitFor { main.previewNames().contains("SuperSport 1") }
        waitFor { frame(); main.previewPlays(main.previewInView()) }
        // After switching to Sport, the first preview laid out must be channel 301.
        assertEquals(301, main.previewInView())
    }

    @Test
    fun `with adult content allowed the adult group is a tab too, and the home opens on the group chosen last`() {
        logIn()
        // The prefs are set after logIn and before launch, so the home reads them as it opens.
        // Position 2 must end selected and stay stored.
        prefs.adultAllowed = true
        prefs.selectedGroupPosition = 2
        val main = launchHome()
        waitFor { frame(); main.tabs().tabCount > 2 && main.tabs().selectedTabPosition == 2 }
        assertTrue(main.groupNames().contains("Adult channels"))
        assertEquals(2, prefs.selectedGroupPosition)
    }

    @Test
    fun `previews set to play only on Wi-Fi wait for Wi-Fi`() {
        logIn()
        // As the test name says, preview mode 1 plays previews only on Wi-Fi.
        prefs.preview = 1
        val main = launchHome()
        waitFor { main.previewNames().isNotEmpty() }
        // Two seconds of looper time pass with no played URL, which shows the preview is held
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(main.playedUrl())

        val manager = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network gains the Wi-Fi transport. After another tab is selected, the preview
        // in view is expected to play.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        main.tabs().getTabAt(1)!!.select()
        waitFor { frame(); main.previewPlays(main.previewInView()) }
    }

    @Test
    fun `the search icon opens search, which narrows the group's channels, and closing it brings the group back`() {
        val main = openHome()
        waitFor { main.previewNames().size > 1 }
        val toolbar = main.findViewById<Toolbar>(R.id.main_activity_toolbar)
        // The search icon's view exists only after the toolbar menu is laid out, hence frame() on
        // each check.
        waitFor { frame(); main.findViewById<View>(R.id.menuItemSearch) != null }
        // The group's preview names are kept so the list can be compared after search closes.
        val group = main.previewNames()
        main.findViewById<View>(R.id.menuItemSearch).performClick()
        val search = toolbar.menu.findItem(R.id.menuItemSearch).actionView as SearchView
        assertFalse(search.isIconified)

        // The upper-case query must match exactly one channel, whose name is mixed case, so
        // matching ignores case.
        search.setQuery("KLAN", false)
        waitFor { frame(); main.previewNames() == listOf("Klan Kosova") }
        search.setQuery("no such channel", false)
        waitFor { frame(); main.previewNames().isEmpty() }

        // The query is cleared before the close button is pressed. Closing must then collapse the
        // search back to its icon and restore the group's full list.
        search.setQuery("", false)
        search.findViewById<View>(R.id.search_close_btn).performClick()
        waitFor { frame(); main.previewNames() == group }
        assertTrue(toolbar.menu.findItem(R.id.menuItemSearch).isVisible)
        assertTrue(search.isIconified)
    }
}

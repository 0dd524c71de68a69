/*
 * Checks the radio list. It covers three groups as tabs, a playing stream with its ICY title,
 * favourites that carry over to a new screen, a second tap that stops playback, and toolbar
 * search. radios reads the adapter's currentList, so assertions follow the data the list was given
 * rather than the laid-out views. row binds a fresh holder at a position, so its views can be read
 * and clicked without being laid out.
 */
package com.zenvelio.iptv.front.radio

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.models.radio.RadioListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RadioListActivityTest : AppTest() {

    private val RecyclerView.radios: List<RadioListItem> get() = (adapter as RadioListAdapter).currentList

    /** A row as the list binds it at this position. */
    private fun RecyclerView.row(position: Int): View {
        // View type 0 is passed for every position.
        val holder = adapter!!.createViewHolder(this, 0)
        adapter!!.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun openRadio(): RadioListActivity {
        logIn()
        return start(Intent(RuntimeEnvironment.getApplication(), RadioListActivity::class.java))
    }

    @Test
    fun groupsAreTabsAStreamPlaysAFavouriteIsMarkedAndSearchNarrows() {
        val radio = openRadio()
        val tabs = radio.findViewById<TabLayout>(R.id.radio_activity_tab_layout)
        val list = radio.findViewById<RecyclerView>(R.id.radio_list)
        // The wait covers both the tabs and the first group's three stations.
        waitFor { tabs.tabCount == 3 && list.radios.size == 3 }
        assertEquals(listOf("Domestic radio", "Music", "News & talk"), (0 until 3).map { (tabs.getTabAt(it)!!.tag as RadioGroup).name })
        // Each tab shows its group name in a custom view, not as plain tab text.
        assertEquals("Domestic radio", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tabText).text.toString())

        tabs.getTabAt(1)!!.select()
        waitFor { list.radios.map { it.radio.name } == listOf("Balkan Hits", "Jazz Lounge", "Classic Rock 24") }

        // The click reaches the listener that was bound for position 1, so the second station
        // should start.
        list.row(1).findViewById<View>(R.id.radio_play_button).performClick()
        waitFor { list.radios[1].playing }
        // The list keeps the screen on while a station plays. The second test checks that it is
        // released after stopping.
        assertTrue(list.keepScreenOn)
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.selected_radio_indicator).visibility)
        // The stream's ICY title shows under the playing station's name; the player runs on the test clock.
        fun shows(row: Int, titles: List<String>) = waitFor(tickMs = 100) {
            list.row(row).findViewById<TextView>(R.id.radio_stream_title).let { it.visibility == View.VISIBLE && it.text.toString() in titles }
        }
        // Any of a station's titles is accepted, because the one current depends on how far the
        // player has run. The check polls every 100 ms.
        shows(1, listOf("Miles Davis - So What", "John Coltrane - Naima", "Bill Evans - Waltz for Debby"))
        // Playing row 2 switches the stream, and that row must show one of its own titles.
        list.row(2).findViewById<View>(R.id.radio_play_button).performClick()
        shows(2, listOf("Deep Purple - Smoke on the Water", "Led Zeppelin - Kashmir", "Queen - Bohemian Rhapsody"))

        // The favourite tap on row 0 marks only that station, and row 1 must stay unmarked.
        list.row(0).findViewById<View>(R.id.radio_favorite_button).performClick()
        waitFor { list.radios[0].radio.favorite }
        assertFalse(list.radios[1].radio.favorite)

        val search = radio.findViewById<Toolbar>(R.id.radio_activity_toolbar).menu.findItem(R.id.menuItemSearch)
        // The search item is expanded before a query is set. The lower-case "jazz" must match one
        // station, and an empty query brings back all three.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("jazz", false)
        waitFor { list.radios.map { it.radio.name } == listOf("Jazz Lounge") }
        (search.actionView as SearchView).setQuery("", false)
        waitFor { list.radios.size == 3 }
    }

    @Test
    fun aFavouriteOutlivesTheScreenAndASecondTapStopsTheStream() {
        val radio = openRadio()
        val list = radio.findViewById<RecyclerView>(R.id.radio_list)
        waitFor { list.radios.size == 3 }
        // The third station is marked here so a fresh screen can check that the mark was stored.
        list.row(2).findViewById<View>(R.id.radio_favorite_button).performClick()
        waitFor { list.radios[2].radio.favorite }
        list.row(0).findViewById<View>(R.id.radio_play_button).performClick()
        waitFor { list.radios[0].playing }
        // A second tap on the playing row stops it.
        list.row(0).findViewById<View>(R.id.radio_play_button).performClick()
        waitFor { !list.radios[0].playing }
        assertFalse(list.keepScreenOn)

        // A new screen reads favourites anew, and only the third station may be marked.
        val again = start<RadioListActivity>(Intent(RuntimeEnvironment.getApplication(), RadioListActivity::class.java))
        val againList = again.findViewById<RecyclerView>(R.id.radio_list)
        waitFor { againList.radios.size == 3 }
        assertEquals(listOf(false, false, true), againList.radios.map { it.radio.favorite })
    }
}

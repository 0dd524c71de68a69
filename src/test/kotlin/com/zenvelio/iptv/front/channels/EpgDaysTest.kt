/*
 * Checks that the EPG date switch opens on today's date and that each day it moves to filters the
 * details adapter's programme list to that day. The cache entry holds one programme yesterday at
 * 22:00 and two today, at 10:00 and 11:00. The switch hands each chosen day to the adapter only
 * through its listener. setListener must therefore run before refresh, or the first day's list
 * never reaches the adapter.
 */
package com.zenvelio.iptv.front.channels

import android.widget.TextView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.front.channels.adapters.epg.full.EpgDetailsAdapter
import com.zenvelio.iptv.front.channels.portrait.EpgDateSwitchView
import com.zenvelio.iptv.shared.utils.Time
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class EpgDaysTest : AppTest() {

    /**
     * Builds a Date on the hour by zeroing the minutes, seconds and milliseconds: at(-1, 22) is
     * yesterday at 22:00:00.000, whatever the current time.
     */
    private fun at(daysFromToday: Int, hour: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, daysFromToday)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Each programme ends one hour (3 600 000 ms) after it starts, so the latest one, at(0, 11),
     * ends at 12:00 and none crosses midnight.
     */
    private fun programme(id: Long, start: Date) =
        ChannelEpgProgramme(id = id, title = "P$id", start = start, stop = Date(start.time + 3_600_000), channelName = "SuperSport 2")

    @Test
    fun `the date switch starts on today and lists the programmes of the day it moves to`() {
        val entry = EpgCacheEntry(listOf(programme(1, at(-1, 22)), programme(2, at(0, 10)), programme(3, at(0, 11))))
        val channel = Channel(id = 302, name = "SuperSport 2", epgProvided = true)
        val adapter = EpgDetailsAdapter(null)
        val switch = EpgDateSwitchView(app)
        switch.setListener { adapter.updateEpgList(channel, entry, it) }
        switch.refresh(channel, entry)
        val date = switch.findViewById<TextView>(R.id.epg_date_text)
        assertEquals(Time.sdfDate.format(at(0, 10)), date.text)
        assertEquals(2, adapter.itemCount)
        // Today is the latest day any programme in the entry falls on, so the test expects the
        // next-day button to be disabled.
        assertFalse(switch.findViewById<android.view.View>(R.id.epg_date_next).isEnabled)

        // Going back one day leaves only the 22:00 programme, so the count drops from 2 to 1.
        switch.findViewById<android.view.View>(R.id.epg_date_previous).performClick()
        assertEquals(Time.sdfDate.format(at(-1, 22)), date.text)
        assertEquals(1, adapter.itemCount)
    }
}

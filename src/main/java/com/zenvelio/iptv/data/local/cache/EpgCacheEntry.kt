/*
 * Per-channel programme guide indexed by day: the constructor groups programmes into lists keyed
 * by a start Date, and lookups pick a key by matching calendar year, month and day, then search
 * that list. currentProgramme and getProgrammeWith find what airs at now minus a delay, while
 * getNextProgramme returns the entry after a given one in the list for its end day.
 */
package com.zenvelio.iptv.data.local.cache

import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Time
import java.util.Date
import java.util.TreeMap
import org.joda.time.DateTime

class EpgCacheEntry(epgList: List<ChannelEpgProgramme>?):TreeMap<Date, ArrayList<ChannelEpgProgramme>>() {

    init {

        // Consecutive programmes whose starts format alike through Time.sdfDate share the list
        // keyed by the first one's start; a differing day opens a new key.
        var currentDate: Date? = null
        epgList?.forEach { programme ->

        if (currentDate != null && (Time.sdfDate.format(programme.start!!) != Time.sdfDate.format(currentDate!!))) {
                currentDate = programme.start
            } else if (currentDate == null) {
                currentDate = programme.start
            }

            val programmeList = get(currentDate) ?: arrayListOf<ChannelEpgProgramme>().also { put(currentDate!!, it) }
            programmeList.add(programme)
        }

    }

    val currentProgramme: ChannelEpgProgramme? get() {
        return getProgrammeWith(0)
    }

    fun getNextProgramme(currentProgramme: ChannelEpgProgramme?): ChannelEpgProgramme? {
        if (currentProgramme == null) {
            return null
        }
        val dateTime = currentProgramme.endInDateTime

        val currentKey = this.entries.find{ (date, _) ->
            val key = DateTime(date)
            dateTime.monthOfYear() == key.monthOfYear()
                    && dateTime.dayOfMonth() == key.dayOfMonth()
                    && dateTime.year() == key.year()
        }?.key
        val index = get(currentKey)?.indexOf(currentProgramme)
        index?.let {
            // Returns null when the programme is the last one in that list.
            return if (it + 1 == get(currentKey)?.size) {
                null
            } else get(currentKey)?.get(index + 1)
        }
        return null
    }

    fun getProgrammeWith(delayInSeconds: Int?): ChannelEpgProgramme? {
        if (delayInSeconds == null) {
            return null
        }
        // With a delay of 30, this checks what was airing 30 seconds ago.
        val dateTime = DateTime.now().minusSeconds(delayInSeconds)

        val currentKey = this.entries.find{ (date, _) ->
           val key = DateTime(date)
           dateTime.monthOfYear() == key.monthOfYear()
                   && dateTime.dayOfMonth() == key.dayOfMonth()
                   && dateTime.year() == key.year()
        }?.key
        get(currentKey)?.forEach { programme ->
            if(programme.startInDateTime.isBefore(dateTime)
            && programme.endInDateTime.isAfter(dateTime)) {
                return programme
            }
        }
        return null
    }
}

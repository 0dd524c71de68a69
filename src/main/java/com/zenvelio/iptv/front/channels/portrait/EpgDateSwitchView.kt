package com.zenvelio.iptv.front.channels.portrait

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.shared.utils.Time
import java.util.Date

/**
 * The day shown by the EPG list, with buttons to the previous and next day the EPG holds. Each
 * day is reported to the listener by its cache key, so the list can look it up.
 */
class EpgDateSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: ((Date?) -> Unit)? = null
    private var days: List<Date> = emptyList()
    private var index = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.view_epg_date_switch, this, true)
        findViewById<ImageButton>(R.id.epg_date_previous).setOnClickListener { select(index - 1) }
        findViewById<ImageButton>(R.id.epg_date_next).setOnClickListener { select(index + 1) }
    }

    fun setListener(listener: (Date?) -> Unit) {
        this.listener = listener
    }

    /**
     * Starts on today when the EPG has it, else on its first day.
     */
    fun refresh(channel: Channel?, cacheEntry: EpgCacheEntry) {
        days = cacheEntry.keys.toList()
        index = -1
        val today = Time.sdfDate.format(Date())
        select(days.indexOfFirst { Time.sdfDate.format(it) == today }.coerceAtLeast(0))
    }

    private fun select(position: Int) {
        if (position !in days.indices) return
        index = position
        findViewById<TextView>(R.id.epg_date_text).text = Time.sdfDate.format(days[position])
        findViewById<ImageButton>(R.id.epg_date_previous).isEnabled = position > 0
        findViewById<ImageButton>(R.id.epg_date_next).isEnabled = position < days.size - 1
        listener?.invoke(days[position])
    }
}

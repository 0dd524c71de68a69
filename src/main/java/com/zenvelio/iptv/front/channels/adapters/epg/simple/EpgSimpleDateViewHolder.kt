/*
 * Shows a header row by formatting a date with Time.sdfDate into epg_date; a null date returns
 * early, leaving the view's previous text, and the holder is stored as the view's tag.
 */
package com.zenvelio.iptv.front.channels.adapters.epg.simple

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.shared.utils.Time
import java.util.Date
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_programme_date.view.*

class EpgSimpleDateViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(date: Date?) {
        date ?: return

        val sdfDate = Time.sdfDate.format(date)

        val textDate = containerView.epg_date
        textDate?.text = sdfDate

        containerView.tag = this
    }
}

/*
 * Binds one programme row. It highlights the row when its adapter position equals the index the
 * adapter passes in, and shows the title with start and stop times. It colours the row by whether
 * isInDelayScope accepts the channel's maxDelay, then attaches a click listener that reports the
 * bound channel and programme.
 */
package com.zenvelio.iptv.front.channels.adapters.epg.simple

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Time
import com.zenvelio.iptv.shared.utils.hide
import java.util.Date
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_programme_simple.view.*

class EpgSimpleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bind(
        programme: ChannelEpgProgramme,
        channel: Channel,
        adapterOnClick: (Channel, ChannelEpgProgramme) -> Unit,
        currentProgrammeIndex: Int,
    ) {
        val darker = ContextCompat.getColor(containerView.context, R.color.foreground_dark)
        val white = ContextCompat.getColor(containerView.context, R.color.white)

        // Both branches set the indicator because recycled views keep the state of their last
        // bind.
        if (bindingAdapterPosition == currentProgrammeIndex) {
            containerView.epg_selected_simple_indicator.visibility = View.VISIBLE
        } else {
            containerView.epg_selected_simple_indicator.hide()
        }


        val title = programme.title
        containerView.epg_title?.text = title
        // A TextView with marquee ellipsizing scrolls only while selected.
        containerView.epg_title?.isSelected = true

        // A missing start or stop falls back to the current time.
        containerView.epg_start_time?.text = Time.sdfTime.format(programme.start ?: Date())
        containerView.epg_end_time?.text = Time.sdfTime.format(programme.stop ?: Date())

        // Both branches set the icon and all three colours, so a recycled row never keeps the
        // previous programme's look.
        if (programme.isInDelayScope(channel.maxDelay)) {
            containerView.epg_image_history?.isVisible = true
            containerView.epg_title.setTextColor(white)
            containerView.epg_start_time.setTextColor(white)
            containerView.epg_end_time.setTextColor(white)
        } else {
            containerView.epg_image_history?.hide()
            containerView.epg_title.setTextColor(darker)
            containerView.epg_start_time.setTextColor(darker)
            containerView.epg_end_time.setTextColor(darker)
        }

        // Each bind replaces the listener, so a click reports the channel and programme bound
        // last.
        containerView.setOnClickListener(
            ClickListener(
                adapterOnClick,
                channel,
                programme
            )
        )

        containerView.tag = this
    }

    class ClickListener(
        private val adapterOnClick: (
            channel: Channel,
            programme: ChannelEpgProgramme,
        ) -> Unit,
        private val channel: Channel,
        private val programme: ChannelEpgProgramme,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            adapterOnClick.invoke(channel, programme)
        }
    }
}

/*
 * Fills one programme row with its title, its description and its start time, using the current
 * time when the start is missing. The selected indicator and progress bar appear only on the row
 * whose position equals the given current index. A play button and a tinted history icon appear
 * when the programme is within the channel's max delay. Taps on the row and on the play button
 * each get an EpgClickListener, which calls the fragment callback to open details or play
 * fullscreen.
 */
package com.zenvelio.iptv.front.channels.adapters.epg.full

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.front.channels.portrait.EpgFragment
import com.zenvelio.iptv.shared.utils.Time
import com.zenvelio.iptv.shared.utils.hide
import com.zenvelio.iptv.utils.getCurrentProgress
import java.util.Date
import kotlinx.android.extensions.LayoutContainer

class EpgFullViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Type 0 opens details and type 1 plays fullscreen. The holder is kept so the position sent is
     * read at click time.
     */
    class EpgClickListener(private val type: Int, private val currentShowIndex: Int, private val holder: EpgFullViewHolder, private val programme: ChannelEpgProgramme, private val channel: Channel, private val callback: EpgFragment.EpgFragmentCallback?) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                0 -> callback?.openEpgDetails(channel, programme, holder.bindingAdapterPosition)
                1 -> callback?.playEpgFullscreen(channel, programme)
                else -> {
                    throw NullPointerException()
                }

            }
        }
    }

    fun bind(
        currentShowIndex: Int,
        programme: ChannelEpgProgramme,
        channel: Channel?,
        adapterOnClick: EpgFragment.EpgFragmentCallback?
    ) {
        // A null channel returns before anything is set, so a recycled row keeps the previous
        // programme's content and listeners.
        if(channel == null) return
        containerView.findViewById<MaterialTextView>(R.id.epg_title)?.text = programme.title
        containerView.findViewById<MaterialTextView>(R.id.epg_title)?.isSelected = true
        containerView.findViewById<MaterialTextView>(R.id.epg_local_programme)?.text = programme.desc
        containerView.findViewById<MaterialTextView>(R.id.epg_local_programme)?.isSelected = true
        containerView.findViewById<MaterialTextView>(R.id.epg_start_time)?.text = Time.sdfTime.format(programme.start ?: Date())
        // Both branches set the indicator and progress bar, because a recycled holder keeps
        // whatever state its earlier row left.
        if (currentShowIndex == bindingAdapterPosition) {
            containerView.findViewById<View>(R.id.epg_selected_programme_indicator)?.isVisible = true
            containerView.findViewById<AppCompatSeekBar>(R.id.epg_progress_bar)?.let {
                it.progress = programme.getCurrentProgress()
                it.visibility = View.VISIBLE
            }
        } else {
            containerView.findViewById<View>(R.id.epg_selected_programme_indicator)?.hide()
            containerView.findViewById<AppCompatSeekBar>(R.id.epg_progress_bar)?.hide()
        }
        // Both branches set the button and the tint, so a reused row never keeps a play button
        // from a programme outside the delay.
        if (programme.isInDelayScope(channel.maxDelay)) {
            containerView.findViewById<AppCompatImageButton>(R.id.epg_play_button)?.isVisible = true
            ImageViewCompat.setImageTintList(containerView.findViewById<AppCompatImageView>(R.id.epg_image_history), ColorStateList.valueOf(ContextCompat.getColor(containerView.context, R.color.colorPrimary)))
        } else {
            containerView.findViewById<AppCompatImageButton>(R.id.epg_play_button)?.isVisible = false
            ImageViewCompat.setImageTintList(containerView.findViewById<AppCompatImageView>(R.id.epg_image_history), ColorStateList.valueOf(ContextCompat.getColor(containerView.context, R.color.text_foreground)))
        }
        // The listeners are replaced on every bind so they hold this programme and channel, not
        // those of the holder's earlier row.
        containerView.setOnClickListener(EpgClickListener(0, currentShowIndex, this, programme, channel, adapterOnClick))
        containerView.findViewById<AppCompatImageButton>(R.id.epg_play_button).setOnClickListener(EpgClickListener(1, currentShowIndex, this, programme, channel, adapterOnClick))

        itemView.tag = containerView
    }
}

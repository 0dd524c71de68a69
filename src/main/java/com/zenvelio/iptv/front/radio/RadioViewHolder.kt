/*
 * Binds one radio row: the station name, the favourite icon, an optional stream title, and a play
 * or pause state with a side indicator. Clicks on the play and favourite buttons both go to the
 * adapter's playCallback with the holder's current layout position, and the boolean argument tells
 * them apart.
 */
package com.zenvelio.iptv.front.radio

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.radio.RadioListItem
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.isEqualTo
import kotlinx.android.extensions.LayoutContainer

class RadioViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The indicator, name and title views are looked up once on first use. The play button and
     * logo are looked up at construction and can be replaced through their setters.
     */
    private val selectedIndicator: View? by lazy {
        containerView.findViewById(
            R.id.selected_radio_indicator
        )
    }
    private val channelText: TextView? by lazy { containerView.findViewById(R.id.radio_channel_text) }
    private val streamTitleText: TextView? by lazy { containerView.findViewById(R.id.radio_stream_title) }
    private var playButton: ImageButton? = containerView.findViewById(R.id.radio_play_button)
    private var logo: ImageView? =
        containerView.findViewById(com.zenvelio.iptv.topcnannel.R.id.loading_pulsating_image)
    fun getButton(): ImageButton? {
        return playButton
    }

    fun setButton(button: ImageButton?) {
        playButton = button
    }

    fun getLogo(): ImageView? {
        return logo
    }

    fun setLogo(logo: ImageView?) {
        this.logo = logo
    }

    fun bind(
        radioListItem: RadioListItem,
        playCallback: (RadioListItem, Int, Boolean) -> Unit
    ) {
        channelText?.text = radioListItem.radio.name

        // A new favourite listener is attached on each bind because holders are recycled and must
        // report the item they now show.
        containerView.findViewById<AppCompatImageButton>(R.id.radio_favorite_button)?.apply {
            setOnClickListener(RadioFavoriteClickListener(this, this@RadioViewHolder, playCallback, radioListItem))
            if (radioListItem.radio.favorite) {
                setImageResource(R.drawable.ic_favorite_selected)
            } else {
                setImageResource(R.drawable.ic_favorite_unselected)
            }
        }

        // The title view is GONE rather than merely hidden when there is no ICY title, so the row
        // collapses.
        if (radioListItem.streamTitle != Text.EMPTY) {
            streamTitleText?.visibility = View.VISIBLE
            streamTitleText?.text = radioListItem.streamTitle
        } else {
            streamTitleText?.visibility = View.GONE
        }

        // Idle rows hide the indicator and show the small play icon, while the playing row shows a
        // white indicator and the pause icon. The tint and transparent background are the same in
        // both states.
        if (!radioListItem.playing) {
            selectedIndicator?.apply {
                setBackgroundResource(android.R.color.transparent)
                visibility = View.INVISIBLE
            }
            playButton?.setImageResource(R.drawable.ic_play_icon_small)
            playButton?.setColorFilter(
                ContextCompat.getColor(
                    playButton?.context!!,
                    R.color.radio_details_icons_color
                ), PorterDuff.Mode.SRC_IN
            )
            playButton?.setBackgroundColor(
                ContextCompat.getColor(
                    playButton?.context!!,
                    R.color.transparent
                )
            )
        } else {
            selectedIndicator?.apply {
                visibility = View.VISIBLE
                setBackgroundResource(android.R.color.white)
            }
            playButton?.setImageResource(R.drawable.ic_pause_icon)
            playButton?.setColorFilter(
                ContextCompat.getColor(
                    playButton?.context!!,
                    R.color.radio_details_icons_color
                ), PorterDuff.Mode.SRC_IN
            )
            playButton?.setBackgroundColor(
                ContextCompat.getColor(
                    playButton?.context!!,
                    R.color.transparent
                )
            )
        }

        // layoutPosition is read at click time, so the callback gets the row's current position
        // even if items moved since binding; false marks a play tap.
        playButton?.setOnClickListener {
            playCallback(radioListItem, layoutPosition, false)

        }

    }

    /**
     * Flips the favourite icon right away, judging the current state from the drawable shown, then
     * reports the click with true. It does not change radio.favorite, so the next bind redraws the
     * icon from whatever the model then holds.
     */
    class RadioFavoriteClickListener(
        private val button: AppCompatImageButton,
        private val radioViewHolder: RadioViewHolder,
        private val playCallback: ((RadioListItem, Int, Boolean) -> Unit),
        private val radioListItem: RadioListItem
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            val drawable = button.drawable
            if (drawable.isEqualTo(button.context, R.drawable.ic_favorite_unselected)) {
                button.setImageResource(R.drawable.ic_favorite_selected)
            } else {
                button.setImageResource(R.drawable.ic_favorite_unselected)
            }
            playCallback(radioListItem, radioViewHolder.layoutPosition, true)
        }
    }
}

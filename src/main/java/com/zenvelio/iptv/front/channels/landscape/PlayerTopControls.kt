/*
 * A landscape full-screen player overlay that inflates its own layout and shows the current
 * channel's icon, name and programme line. It also offers three buttons: switch between EPG and
 * channel lists, toggle favourite, and go live. bind must run before any click or
 * setProgrammeText, because every user event and programme change is reported through the lateinit
 * action callback. Click handling uses each button's current drawable as its state: the icon shown
 * decides which action fires, and it is swapped before the action is sent. update and
 * updateChannelEpgSwitch set those icons from outside, so the next click's meaning follows the
 * host's state.
 */
package com.zenvelio.iptv.front.channels.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.isEqualTo
import com.zenvelio.iptv.shared.utils.isValidContext

class PlayerTopControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Reading this before bind throws; setProgrammeText also invokes it, so it is needed even when
     * nothing is clicked.
     */
    lateinit var action: (FullScreenAction) -> Unit

    init {
        LayoutInflater.from(context).inflate(R.layout.player_top_controls, this, true)
    }

    fun bind(action: (FullScreenAction) -> Unit) {
        this.action = action
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Listeners are set on attach rather than in init; setProgrammeText may later remove or
        // re-add the EPG listener.
        findViewById<MaterialTextView>(R.id.fullscreen_go_live).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // The clicked id is compared with ids looked up on each click; a view with any other id
        // does nothing.
        when (v?.id) {
            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg).id -> {
                val imageView = findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg)
                            ?: return
                // The EPG icon showing means the channel list is active (see
                // updateChannelEpgSwitch), so it swaps to the TV icon and requests the EPG view;
                // any other drawable goes the opposite way.
                if (imageView.drawable.isEqualTo(imageView.context, R.drawable.ic_epg_icon)) {
                    imageView.setImageResource(R.drawable.ic_tv_icon)
                    action(SetEpgAndUpdate)
                } else {
                    imageView.setImageResource(R.drawable.ic_epg_icon)
                    action(SetChannelsAndUpdate)
                }
            }
            findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites).id -> {
                val imageView = findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites)
                            ?: return
                // Example: an unselected heart becomes selected and sends AddToFavourites(true);
                // any other drawable counts as selected, so it flips back and sends false.
                if (imageView.drawable.isEqualTo(imageView.context, R.drawable.ic_favorite_unselected)) {
                    imageView.setImageResource(R.drawable.ic_favorite_selected)
                    action(AddToFavourites(true))
                } else {
                    imageView.setImageResource(R.drawable.ic_favorite_unselected)
                    action(AddToFavourites(false))
                }
            }
            findViewById<MaterialTextView>(R.id.fullscreen_go_live).id -> {
                action(GoLive)
            }
        }
    }

    fun setProgrammeText(
        epgEntry: EpgCacheEntry?,
        programme: ChannelEpgProgramme?,
        showEpg: Boolean,
        showLive: Boolean
    ) {
        // A null programme blanks the text and still reports SetProgramme(null), so the listener
        // can clear its own copy.
        if (programme == null) {
            findViewById<MaterialTextView>(R.id.player_channel_programme)?.text = Text.EMPTY
            action(SetProgramme(null))
        } else {
            // Example: current "News" with next "Weather" gives "News | Weather"; with no cache
            // entry or no next programme, only "News" is shown.
            val nextProgramme = epgEntry?.getNextProgramme(programme)
            val text = if (nextProgramme != null) {
                // create programme text
                "${programme.title} | ${nextProgramme.title}"
            } else {
                programme.title
            }

            // set programme views
            findViewById<MaterialTextView>(R.id.player_channel_programme)?.text = text

            // notify the bound action of the programme
            action(SetProgramme(programme))
        }

        // update epg switch listener and visibility
        if (showEpg) {
            // Re-attaching here restores clicks that an earlier call with showEpg false removed.
            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg).setOnClickListener(this)

            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg)?.isVisible = true
        } else {
            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg).setOnClickListener(null)

            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg)?.isVisible = false
        }

        // update go live visibility
        findViewById<MaterialTextView>(R.id.fullscreen_go_live)?.isVisible = showLive
    }

    fun update(channel: Channel?) {
        // A null channel leaves every view unchanged.
        channel ?: return
        // update channel icon with channel icon url
        findViewById<AppCompatImageView>(R.id.fullscreen_channel_image)?.post {
            if (context.isValidContext()) {
                Glide.with(context)
                    .load(channel.iconUrl)
                    .into(findViewById<AppCompatImageView>(R.id.fullscreen_channel_image))
            }
        }

        // update channel name
        findViewById<MaterialTextView>(R.id.player_channel_name)?.text = channel.name

        // update channel favourite icon
        if (channel.favorite) {
            // This icon is the state onClick reads, so the next favourite click sends the opposite
            // of channel.favorite.
            findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites)
                ?.setImageResource(R.drawable.ic_favorite_selected)
        } else {
            findViewById<AppCompatImageView>(R.id.fullscreen_add_to_favourites)
                ?.setImageResource(R.drawable.ic_favorite_unselected)
        }
    }

    /**
     * Sets the switch icon without firing an action: true shows the EPG icon, so the next click
     * sends SetEpgAndUpdate; false shows the TV icon, so it sends SetChannelsAndUpdate.
     */
    fun updateChannelEpgSwitch(channelsActive: Boolean) {
        if (channelsActive) {
            // show epg item
            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg)
                ?.setImageResource(R.drawable.ic_epg_icon)

        } else {
            // show live tv item
            findViewById<AppCompatImageView>(R.id.fullscreen_switch_to_epg)
                ?.setImageResource(R.drawable.ic_tv_icon)
        }
    }
}

/*
 * Binds one channel preview row: the channel name, a logo or programme image loaded with Glide,
 * and, when the channel's current programme is known, its title, a progress bar and an on-air
 * label. bind clears whatever an earlier channel left on the row and derives per-percent steps for
 * growing and fading the texts. It then looks the channel up in the shared programme map and shows
 * or hides the EPG views. animateNameAndEpgText relies on those steps, which stay zero until bind
 * runs. Clicks reach the adapter's Callback through two listener kinds.
 */
package com.zenvelio.iptv.front.main.previews

import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.utils.getCurrentProgress

import kotlinx.android.extensions.LayoutContainer

class ChannelPreviewViewHolder(
    override val containerView: View,
    private val currentProgrammeList: Map<Channel, ChannelEpgProgramme>
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The channel from the last bind call, which setEpgForChannel compares against a programme's
     * channelName; it is null before the first bind.
     */
    var channel: Channel? = null
    /**
     * Opacity per visibility percent, set in bind to defaultAlpha / 100, which is 0.01 with the
     * default alpha of 1.
     */
    private var alphaPerPercent: Float = 0f
    /**
     * Extra text size in pixels per percent hidden, set in bind to zoomedTextSizeDelta / 100.
     */
    private var sizePerPercent: Float = 0f
    private var defaultAlpha: Float = 1f
    private var nameTextSize: Float = 0f
    private var epgTextSize: Float = 0f
    private var zoomedTextSizeDelta: Float = 0f
    private var epgImage: AppCompatImageView? = null
    private var playerView: PlayerView? = null

    init {
        nameTextSize = containerView.context.resources.getDimensionPixelSize(R.dimen.preview_channel_name_text_size).toFloat()
        epgTextSize = containerView.context.resources.getDimensionPixelSize(R.dimen.preview_epg_text_size).toFloat()
        zoomedTextSizeDelta = containerView.context.resources.getDimensionPixelSize(R.dimen.preview_text_size_zoomed_by).toFloat()
        setIsRecyclable(true)

        epgImage = containerView.findViewById(R.id.playing_channel_epg_image)

        // The player view fills its frame by cropping and shows no controls; the adapter releases
        // any player attached to it.
        playerView = containerView.findViewById<PlayerView>(R.id.playing_channel_view)?.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
    }

    fun getThumbnail(): AppCompatImageView? {
        return epgImage
    }

    fun getPlayerView(): PlayerView? {
        return playerView
    }

    /**
     * Hides every EPG view and clears the programme title, so a reused row shows nothing from the
     * channel it held before.
     */
    private fun hideEpg() {
        containerView.findViewById<LinearLayout?>(R.id.preview_epg_container)?.isVisible = false

        containerView.findViewById<SeekBar?>(R.id.playing_program_duration)?.isVisible = false

        containerView.findViewById<MaterialTextView?>(R.id.playing_channel_currently_on_air)?.isVisible = false

        containerView.findViewById<TextView?>(R.id.playing_channel_epg_text)?.text = Text.EMPTY

        containerView.findViewById<MaterialTextView?>(R.id.playing_channel_epg_text)?.isVisible = false
    }

    /**
     * Grows the texts and fades them as visibilityPercentage falls from 100 to 0: size is base +
     * sizePerPercent * (100 - p) and alpha is alphaPerPercent * p. With a 20 px delta and p = 75,
     * the name grows by 0.2 * 25 = 5 px and alpha becomes 0.75, while p = 100 matches
     * resetAnimation.
     */
    fun animateNameAndEpgText(visibilityPercentage: Float) {
        val percentageTextSizeToAnimate = (100 - visibilityPercentage)

        val newNameTextSize = nameTextSize + (sizePerPercent * percentageTextSizeToAnimate)
        val newEpgTextSize = epgTextSize + (sizePerPercent * percentageTextSizeToAnimate)

        containerView.findViewById<AppCompatTextView?>(R.id.playing_channel_name)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            newNameTextSize
        )

        containerView.findViewById<AppCompatTextView?>(R.id.playing_channel_epg_text)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            newEpgTextSize
        )

        containerView.findViewById<AppCompatTextView?>(R.id.playing_channel_currently_on_air)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            newEpgTextSize
        )

        val newAlpha = alphaPerPercent * visibilityPercentage

        containerView.findViewById<TextView?>(R.id.playing_channel_epg_text)?.alpha = newAlpha

        containerView.findViewById<TextView?>(R.id.playing_channel_name)?.alpha = newAlpha

        containerView.findViewById<TextView?>(R.id.playing_channel_currently_on_air)?.alpha = newAlpha
    }

    /**
     * Rebinds a possibly reused row: it wires both click kinds, undoes any earlier animation and
     * EPG state, loads the logo and applies the channel's current programme.
     */
    fun bind(channel: Channel, playButtonCallback: ChannelPreviewsAdapter.Callback?) {
        this.channel = channel

        containerView.tag = containerView

        containerView.setOnClickListener(ChannelClickListener(0, this, playButtonCallback, channel))

        epgImage?.setImageResource(R.drawable.cast_album_art_placeholder)

        containerView.findViewById<TextView?>(R.id.playing_channel_name)?.text = channel.name

        val playButton = containerView.findViewById<ImageButton?>(R.id.playing_channel_button)

        playButton?.setOnClickListener(ChannelClickListener(1, this, playButtonCallback, channel))

        resetAnimation()
        hideEpg()

        this.alphaPerPercent = defaultAlpha / 100
        this.sizePerPercent = zoomedTextSizeDelta / 100

        // A later Glide request into this same view from setEpgForChannel replaces this logo
        // request.
        Glide.with(containerView.context)
            .load(channel.iconUrl)
            .placeholder(R.drawable.cast_album_art_placeholder)
            .error(R.drawable.cast_album_art_placeholder)
            .into(containerView.findViewById<AppCompatImageView>(R.id.playing_channel_epg_image))

        // A channel with no map entry gives null, which setEpgForChannel treats as having no
        // programme.
        val epgProgramme = currentProgrammeList[channel]
        setEpgForChannel(epgProgramme)
    }

    fun resetAnimation() {
        containerView.findViewById<AppCompatTextView?>(R.id.playing_channel_name)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            nameTextSize
        )

        containerView.findViewById<AppCompatTextView?>(R.id.playing_channel_epg_text)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            epgTextSize
        )

        containerView.findViewById<AppCompatTextView?>(R.id.playing_channel_currently_on_air)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            epgTextSize
        )

        containerView.findViewById<TextView?>(R.id.playing_channel_epg_text)?.alpha = defaultAlpha

        containerView.findViewById<TextView?>(R.id.playing_channel_name)?.alpha = defaultAlpha

        containerView.findViewById<TextView?>(R.id.playing_channel_currently_on_air)?.alpha = defaultAlpha
    }

    /**
     * Shows the programme only when its channelName equals the bound channel's name, and otherwise
     * hides the EPG views. A null programme fails that check whenever the channel has a non-null
     * name. On a match, the large programme image loads, falling back first to the channel logo
     * and then to the placeholder.
     */
    fun setEpgForChannel(programmeItem: ChannelEpgProgramme?) {
        // Resets the image first, so a slow or failed load never leaves another programme's
        // picture showing.
        containerView.findViewById<AppCompatImageView>(R.id.playing_channel_epg_image).setImageResource(R.drawable.cast_album_art_placeholder)

        if (channel?.name == programmeItem?.channelName) {
            programmeItem?.let { programme ->
                Glide.with(containerView.context)
                    .asBitmap()
                    .load(programme.imageBig)
                    .placeholder(R.drawable.cast_album_art_placeholder)
                    .error(
                        Glide.with(containerView.context).asBitmap().load(channel?.iconUrl)
                            .placeholder(R.drawable.cast_album_art_placeholder)
                            .error(R.drawable.cast_album_art_placeholder)
                    )
                    .into(containerView.findViewById<AppCompatImageView>(R.id.playing_channel_epg_image))

                containerView.findViewById<MaterialTextView?>(R.id.playing_channel_epg_text)?.apply {
                    text = programme.title
                    // Setting the selected state lets the title scroll if the layout uses marquee
                    // ellipsizing.
                    isSelected = true
                    visibility = View.VISIBLE
                }

                containerView.findViewById<SeekBar?>(R.id.playing_program_duration)?.apply {
                    progress = programme.getCurrentProgress()
                    visibility = View.VISIBLE
                }

                containerView.findViewById<MaterialTextView?>(R.id.playing_channel_currently_on_air)?.isVisible = true

            }

            // The container is shown on any match, including a null programme, which matches only
            // when the channel or its name is also null.
            containerView.findViewById<LinearLayout?>(R.id.preview_epg_container)?.isVisible = true
        } else {
            hideEpg()
        }
    }

    // kind 0 opens the preview details, kind 1 plays the preview
    private class ChannelClickListener(
        private val kind: Int,
        private val holder: ChannelPreviewViewHolder,
        private val callback: ChannelPreviewsAdapter.Callback?,
        private val channel: Channel
    ) : View.OnClickListener {

        /**
         * Routes by kind; with no callback the click does nothing, and a kind other than 0 or 1
         * throws.
         */
        override fun onClick(v: View?) {
            when (kind) {
                0 -> {
                    callback?.showDetailsForPreview(channel)
                }
                1 -> {
                    callback?.onPlayPreviewClicked(channel)
                }
                else -> throw NullPointerException()
            }
        }
    }
}

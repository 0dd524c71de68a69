/*
 * Bottom controls of the full-screen player that keep their state in fields, so the owner can push
 * a programme, play state, sheet state and progress before or after the view exists. onViewCreated
 * applies all of that state to the new views. Button taps and the end of a drag on the bar go out
 * only through the ControlsCallback set by attachListener, and onDetach clears it. Progress is
 * counted in seconds from the programme's start. The owner feeds it through updateProgress, and
 * when the user lets go of the bar the chosen second is added to the programme's start time and
 * sent to onStopTrackingTouch.
 */
package com.zenvelio.iptv.front.channels.landscape

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.Time
import org.joda.time.DateTime

/**
 * The full-screen player's bottom sheet: the programme on air with its progress, play/pause, the
 * sheet's show/hide button and the way out of full screen. Dragging the progress asks the player
 * to play from that point of the programme.
 */
class ChannelControlsEpgFragment : Fragment(R.layout.fragment_channel_controls_epg),
    SeekBar.OnSeekBarChangeListener {

    /**
     * Set by attachListener and cleared in onDetach; while it is null, every button tap and drag
     * does nothing.
     */
    private var callback: ControlsCallback? = null
    private var programme: ChannelEpgProgramme? = null
    private var channel: Channel? = null
    /**
     * Last value given to updateProgress, in seconds from the programme's start; it is stored even
     * during a drag, so resetToCurrentProgress and a view-less getProgress can fall back to it.
     */
    private var progress = 0
    /**
     * True from the start to the end of a drag on the bar; while it is set, updateProgress stores
     * the value but does not move the bar.
     */
    private var tracking = false
    private var expanded = false
    /**
     * Starts true, so a view created before any handlePlayPauseButton call shows the pause icon.
     */
    private var playing = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.controls_show_hide_button).setOnClickListener {
            // The action follows the last value given to setShowHideButton; a tap does not change
            // expanded by itself.
            if (expanded) callback?.closeEpgDetails() else callback?.showEpgDetails()
        }
        view.findViewById<ImageButton>(R.id.controls_play_pause_button).setOnClickListener {
            // Only handlePlayPauseButton changes playing, so a tap reports the current state
            // without flipping it.
            callback?.handlePlayPause(playing)
        }
        view.findViewById<ImageButton>(R.id.controls_exit_fullscreen_button).setOnClickListener {
            callback?.onExitFullscreen()
        }
        view.findViewById<SeekBar>(R.id.controls_progress).setOnSeekBarChangeListener(this)
        // These calls apply state stored before the view existed, because the setters only touch
        // views when view is non-null.
        showProgramme()
        setShowHideButton(expanded)
        handlePlayPauseButton(playing)
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    fun attachListener(callback: ControlsCallback) {
        this.callback = callback
    }

    fun setProgramme(programme: ChannelEpgProgramme?, channel: Channel?) {
        this.programme = programme
        this.channel = channel
        showProgramme()
    }

    private fun showProgramme() {
        // Before onViewCreated there is no view; the stored programme is shown later from
        // onViewCreated.
        val view = view ?: return
        val programme = programme
        // With no programme the channel's name becomes the title; with neither, the title is
        // empty.
        view.findViewById<TextView>(R.id.controls_programme_title).text = programme?.title ?: channel?.name ?: Text.EMPTY
        view.findViewById<TextView>(R.id.controls_programme_description).text = programme?.desc ?: Text.EMPTY
        // Both start and stop are needed; if either is missing, the time text stays empty.
        view.findViewById<TextView>(R.id.controls_programme_time).text = if (programme?.start != null && programme.stop != null) {
            "${Time.sdfTime.format(programme.start!!)} - ${Time.sdfTime.format(programme.stop!!)}"
        } else Text.EMPTY
        view.findViewById<SeekBar>(R.id.controls_progress).apply {
            isVisible = programme != null
            // The bar's range is the programme's length in seconds, e.g. a 30-minute programme
            // gives 0..1800, so each progress value is a second offset into it.
            max = programme?.durationInSeconds ?: 0
        }
    }

    fun setShowHideButton(expanded: Boolean) {
        this.expanded = expanded
        view?.findViewById<ImageButton>(R.id.controls_show_hide_button)?.setImageResource(
            if (expanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up
        )
    }

    fun showPlayButton() {
        view?.findViewById<ImageButton>(R.id.controls_play_pause_button)?.isVisible = true
    }

    fun handlePlayPauseButton(playing: Boolean) {
        this.playing = playing
        view?.findViewById<ImageButton>(R.id.controls_play_pause_button)?.setImageResource(
            if (playing) R.drawable.ic_pause else R.drawable.ic_play
        )
    }

    /**
     * When the view exists this reads the bar itself, which during a drag is the user's position
     * rather than the last played one.
     */
    fun getProgress(): Int = view?.findViewById<SeekBar>(R.id.controls_progress)?.progress ?: progress

    fun updateProgress(progress: Int) {
        this.progress = progress
        // Skipped during a drag so that playback updates do not pull the bar away from the user's
        // finger.
        if (!tracking) view?.findViewById<SeekBar>(R.id.controls_progress)?.progress = progress
    }

    /**
     * Moves the bar back to the last played position and drops any position the user dragged to.
     */
    fun resetToCurrentProgress() {
        view?.findViewById<SeekBar>(R.id.controls_progress)?.progress = progress
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        tracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        tracking = false
        // The chosen second is added to the programme's start, e.g. progress 600 is ten minutes
        // into it; with no programme or no start time the callback gets null.
        callback?.onStopTrackingTouch(programme?.startInDateTime?.plusSeconds(seekBar.progress))
    }

    interface ControlsCallback {
        fun closeEpgDetails()
        fun showEpgDetails()
        fun handlePlayPause(pause: Boolean)
        fun onExitFullscreen()
        /**
         * Gets the moment to play from, or null when it could not be worked out.
         */
        fun onStopTrackingTouch(delay: DateTime?)
    }

    companion object {
        fun newInstance(): ChannelControlsEpgFragment = ChannelControlsEpgFragment()
    }
}

/*
 * Overlay view for the TV show player that turns touch gestures into FullScreenAction callbacks.
 * The constructor inflates the overlay layout and keeps the side tap areas and arrow views. bind
 * must then be called to store the callback, set the swipe and click touch listener and attach tap
 * detectors to the left and right areas. Swipes up and down report SwipeAction, a plain click
 * reports ToggleControls, and repeated taps on either side build a signed seek offset that is
 * reported as PlayWithOffsetAction. Detaching drops the views and the touch listener, so a
 * reattached instance needs bind again.
 */
package com.zenvelio.iptv.front.vod.tvshows.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.channels.MultiTapDetector
import com.zenvelio.iptv.front.channels.landscape.FullScreenAction
import com.zenvelio.iptv.front.channels.landscape.PlayWithOffsetAction
import com.zenvelio.iptv.front.channels.landscape.SwipeAction
import com.zenvelio.iptv.front.channels.landscape.ToggleControls
import com.zenvelio.iptv.shared.utils.OnSwipeListener
import com.zenvelio.iptv.shared.utils.animateShowHide
import kotlin.math.abs

class TvShowPlayerOverlayControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var doubleTapRight: FrameLayout? = null
    private var doubleTapLeft: FrameLayout? = null
    /**
     * Public so callers can reach the arrow views; nothing in this class shows or hides them.
     */
    var arrowUp: AppCompatImageView? = null
    var arrowDown: AppCompatImageView? = null
    /**
     * Stored by bind and read by every gesture handler when the event fires, so events before bind
     * are dropped.
     */
    private var action: ((action: FullScreenAction) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.player_overlay_controls, this, true)
        findViewById<FrameLayout>(R.id.player_double_tap_right).let {
            doubleTapRight = it
        }
        findViewById<FrameLayout>(R.id.player_double_tap_left).let {
            doubleTapLeft = it
        }
        findViewById<AppCompatImageView>(R.id.player_arrow_up).let {
            arrowUp = it
        }
        findViewById<AppCompatImageView>(R.id.player_arrow_down).let {
            arrowDown = it
        }
    }

    fun bind(actionTo: (action: FullScreenAction) -> Unit) {
        this.action = actionTo

        val listener = object : OnSwipeListener(context) {
            override fun onSwipeTop() {
                this@TvShowPlayerOverlayControls.action?.invoke(SwipeAction(true))
            }

            override fun onSwipeBottom() {
                this@TvShowPlayerOverlayControls.action?.invoke(SwipeAction(false))
            }

            override fun onClick() {
                this@TvShowPlayerOverlayControls.action?.invoke(
                    ToggleControls(true)
                )
            }

        }
        // Set on the whole overlay; onDetachedFromWindow removes it again.
        setOnTouchListener(listener)

        // seconds skipped by the current series of taps, shared by both sides
        var count = 0
        val forward: String = context.getString(R.string.skip_forward_for_10s)
        val rewind: String = context.getString(R.string.skip_back_for_10s)

        // Only the second and later taps of a series skip (tapCount is zero-based), each adding 10
        // seconds, so three quick taps show 20; once the series ends the total is sent as a
        // PlayWithOffsetAction and reset.
        MultiTapDetector(doubleTapRight) { tapCount, isLast ->
            if (tapCount > 0) {
                count += 10
                animateSkipText(count, forward, true)
                if (isLast) {
                    this@TvShowPlayerOverlayControls.action?.invoke(PlayWithOffsetAction(count))
                    count = 0
                }
            }
        }
        MultiTapDetector(doubleTapLeft) { tapCount, isLast ->
            if (tapCount > 0) {
                // Rewind taps subtract from the same total, so three quick left taps give -20 and
                // seek back 20 seconds.
                count -= 10
                animateSkipText(count, rewind, false)
                if (isLast) {
                    this@TvShowPlayerOverlayControls.action?.invoke(PlayWithOffsetAction(count))
                    count = 0
                }
            }
        }
    }

    private fun animateSkipText(seconds: Int, text: String, isForward: Boolean) {
        // Only the magnitude is formatted, so -20 from rewinding shows as 20; the direction comes
        // from which text view displays it.
        val skipText = String.format(text, abs(seconds))
        if (isForward) {
            findViewById<MaterialTextView>(R.id.player_double_tap_right_text)?.text = skipText
            findViewById<MaterialTextView>(R.id.player_double_tap_right_text)?.animateShowHide()
        } else {
            findViewById<MaterialTextView>(R.id.player_double_tap_left_text)?.text = skipText
            findViewById<MaterialTextView>(R.id.player_double_tap_left_text)?.animateShowHide()
        }
    }

    /**
     * After this, arrowUp and arrowDown read as null, and swipes and clicks go unhandled until
     * bind runs again.
     */
    override fun onDetachedFromWindow() {
        doubleTapLeft = null
        doubleTapRight = null
        arrowDown = null
        arrowUp = null
        setOnTouchListener(null)
        super.onDetachedFromWindow()
    }
}

/*
 * Touch overlay for the full-screen player that turns gestures into FullScreenAction values for a
 * callback supplied through bind. A tap and vertical swipes on the whole view go through an
 * OnSwipeListener, while two inflated tap zones, right and left, each feed a MultiTapDetector
 * whose tap count becomes a seek of ten seconds per tap. Every detector update refreshes the label
 * on that side, and a final update sends PlayWithOffsetAction; backward seeks are sent only while
 * their size stays below the maxDelay given to bind. Nothing is dispatched before bind, since the
 * touch listener and detectors are set up there.
 */
package com.zenvelio.iptv.front.channels.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.channels.MultiTapDetector
import com.zenvelio.iptv.shared.utils.OnSwipeListener
import com.zenvelio.iptv.shared.utils.animateShowHide
import kotlin.math.abs

class PlayerOverlayControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned only in bind, before the detectors that read it are created.
     */
    private lateinit var action: (FullScreenAction) -> Unit

    private lateinit var rightTapView: FrameLayout
    private lateinit var leftTapView: FrameLayout

    var arrowUp: AppCompatImageView? = null
    var arrowDown: AppCompatImageView? = null

    init {
        // Attaching to this FrameLayout makes the layout its children, so the lookups below find
        // the tap zones and arrows.
        LayoutInflater.from(context).inflate(R.layout.player_overlay_controls, this, true)

        rightTapView = findViewById(R.id.player_double_tap_right)
        leftTapView = findViewById(R.id.player_double_tap_left)

        arrowUp = findViewById(R.id.player_arrow_up)
        arrowDown = findViewById(R.id.player_arrow_down)
    }

    private fun setupDoubleTapControls(maxDelay: Int?) {
        // One variable captured by both detector callbacks; each callback overwrites it before
        // reading, so no value carries over between sides.
        var step = 0
        val skipForwardText = context.getString(R.string.skip_forward_for_10s)
        val skipBackText = context.getString(R.string.skip_back_for_10s)

        MultiTapDetector(rightTapView) { count, final ->
            if (count > 0) {
                // Example: three taps give 30, shown in the label and, on the final update, sent
                // as a 30-second forward seek.
                step = 10 * count

                if (final) {
                    findViewById<MaterialTextView>(R.id.player_double_tap_right_text)?.apply {
                        text = String.format(skipForwardText, abs(step))
                        animateShowHide()
                    }
                    action(PlayWithOffsetAction(step))
                } else {
                    findViewById<MaterialTextView>(R.id.player_double_tap_right_text)?.apply {
                        text = String.format(skipForwardText, abs(step))
                        animateShowHide()
                    }
                }
            }
        }

        MultiTapDetector(leftTapView) { count, final ->
            if (count > 0) {
                // Example: two taps give -20; the label uses abs, so it shows 20.
                step = count.times(-10)

                if (final) {
                    // A null maxDelay counts as 0, so no backward seek is ever sent then; with 60,
                    // two taps send -20, while six taps give 60, which is not below 60, so only
                    // the label shows.
                    if (abs(step) < (maxDelay ?: 0)) {
                        findViewById<MaterialTextView>(R.id.player_double_tap_left_text)?.apply {
                            text = String.format(skipBackText, abs(step))
                            animateShowHide()
                        }
                        action(PlayWithOffsetAction(step))
                        step = 0
                    } else {
                        findViewById<MaterialTextView>(R.id.player_double_tap_left_text)?.apply {
                            text = String.format(skipBackText, abs(step))
                            animateShowHide()
                        }
                    }
                } else {
                    findViewById<MaterialTextView>(R.id.player_double_tap_left_text)?.apply {
                        text = String.format(skipBackText, abs(step))
                        animateShowHide()
                    }
                }
            }
        }
    }

    fun bind(maxDelay: Int?, action: (FullScreenAction) -> Unit) {
        // Stored before setupDoubleTapControls, because the detector callbacks call this field.
        this.action = action

        setOnTouchListener(object : OnSwipeListener(
            context
        ) {
            // The swipe listener uses the bind parameter directly rather than the stored field.
            override fun onClick() = action(ToggleControls(true))

            override fun onSwipeTop() = action(SwipeAction(true))

            override fun onSwipeBottom() = action(SwipeAction(false))
        })

        setupDoubleTapControls(maxDelay)
    }
}

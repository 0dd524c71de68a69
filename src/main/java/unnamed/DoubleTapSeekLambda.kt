package unnamed

import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.vod.movies.MoviePlayerActivity
import com.zenvelio.iptv.shared.utils.animateShowHide
import com.google.android.material.textview.MaterialTextView
import kotlin.jvm.internal.Ref

/**
 * Lambda for double-tap seek gesture.
 * Direction 0: seeks forward 10 s per tap; the hint text is shown on the right.
 * Direction 1: seeks backward 10 s per tap; the hint text is shown on the left.
 * When [finished] is true the accumulated offset is applied to the player position.
 */
class DoubleTapSeekLambda(
    private val direction: Int,
    private val activity: MoviePlayerActivity,
    private val accumulatedOffset: Ref.IntRef
) : Function2<Int, Boolean, Unit> {
    override fun invoke(tapCount: Int, finished: Boolean) {
        if (direction == 0) {
            // The offset is replaced, not added to: 3 taps give 30 seconds, whatever was stored
            // before.
            accumulatedOffset.element = tapCount * 10
            val offset = accumulatedOffset.element
            // A tap count of zero or less only sets the offset; nothing is shown or played.
            if (tapCount > 0) {
                if (finished) {
                    activity.playWithOffset(offset)
                    // Reset after applying so the next gesture starts from zero.
                    accumulatedOffset.element = 0
                } else {
                    val text = String.format(
                        activity.getString(R.string.skip_forward_for_10s),
                        accumulatedOffset.element
                    )
                    activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_right_text).text = text
                    animateShowHide(activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_right_text))
                }
            }
        } else if (direction == 1) {
            // Backward seeks are stored as negative seconds: 3 taps give -30.
            accumulatedOffset.element = tapCount * -10
            val offset = accumulatedOffset.element
            if (tapCount > 0) {
                if (finished) {
                    activity.playWithOffset(offset)
                    accumulatedOffset.element = 0
                } else {
                    val text = String.format(
                        activity.getString(R.string.skip_back_for_10s),
                        kotlin.math.abs(accumulatedOffset.element)
                    )
                    activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_left_text).text = text
                    animateShowHide(activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_left_text))
                }
            }
        } else {
            // Any direction other than 0 or 1 throws NullPointerException.
            throw NullPointerException()
        }
    }
}

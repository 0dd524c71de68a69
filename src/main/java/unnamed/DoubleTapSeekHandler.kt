/*
 * Turns double-tap counts into a seek on the preview player. While tapping is in progress it shows
 * a label with the offset, and once the gesture is finished it plays from that offset and clears
 * the shared ref.
 */
package unnamed

import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.newvod.PreviewPlayerActivity
import com.zenvelio.iptv.shared.utils.animateShowHide
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class DoubleTapSeekHandler(
  private val direction: Int,
  private val activity: PreviewPlayerActivity,
  private val accumulatedOffset: Ref.IntRef,
) : (Int, Boolean) -> Unit {
  override fun invoke(tapCount: Int, finished: Boolean) {
    // Direction 0 seeks forward and direction 1 seeks backward. Each call overwrites the ref
    // rather than adding to it.
    if (direction == 0) {
      // For example, a tapCount of 3 gives an offset of 30.
      accumulatedOffset.element = tapCount * 10
      // For zero or negative tapCount, the ref is still overwritten but nothing is played or shown.
      if (tapCount > 0) {
        if (finished) {
          activity.playWithOffset(accumulatedOffset.element)
          // The ref is cleared so the next gesture starts from zero.
          accumulatedOffset.element = 0
        } else {
          val text = String.format(activity.getString(R.string.skip_forward_for_10s), accumulatedOffset.element)

          val label = activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_right_text)
          label.text = text

          activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_right_text).animateShowHide()
        }
      }
    } else if (direction == 1) {
      // The offset is negated here, so a tapCount of 2 gives -20.
      accumulatedOffset.element = tapCount * -10
      if (tapCount > 0) {
        if (finished) {
          activity.playWithOffset(accumulatedOffset.element)
          accumulatedOffset.element = 0
        } else {
          // The label shows the size without its sign, so -20 is shown as 20.
          val text = String.format(activity.getString(R.string.skip_back_for_10s), abs(accumulatedOffset.element))

          val label = (activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_left_text))
          label.text = text

          activity.findViewById<MaterialTextView>(R.id.vod_player_double_tap_left_text).animateShowHide()
        }
      }
    } else {
      throw NullPointerException()
    }
  }
}

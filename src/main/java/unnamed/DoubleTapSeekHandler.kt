package unnamed

import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.newvod.PreviewPlayerActivity
import com.zenvelio.iptv.shared.utils.animateShowHide
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class DoubleTapSeekHandler(
  private val direction: Int,
  private val activity: Any,
  private val info: Any,
) : (Int, Boolean) -> Unit {
  override fun invoke(delta: Int, isSeek: Boolean) {
    // Only 0 (forward, right label) and 1 (back, left label) are accepted; any other value throws.
    if (direction == 0) {
      val tmp = (activity as PreviewPlayerActivity)
      val tmpRef = (info as Ref.IntRef)
      val delta = delta
      // The tap count becomes seconds: 3 taps give 30 forward, or -30 back below.
      tmpRef.element = delta * 10
      // For zero or negative delta, the ref is still overwritten but nothing is played or shown.
      if (delta > 0) {
        if (isSeek) {
          tmp.playWithOffset(tmpRef.element)
          // Reset after seeking so the next gesture starts from zero.
          tmpRef.element = 0
        } else {
          val seekSec = tmpRef.element
          val text = String.format(tmp.getString(R.string.skip_forward_for_10s), seekSec)

          val rightText = tmp.findViewById<MaterialTextView>(R.id.vod_player_double_tap_right_text)
          rightText.text = text

          tmp.findViewById<MaterialTextView>(R.id.vod_player_double_tap_right_text).animateShowHide()
        }
      }
    } else if (direction == 1) {
      val tmp = (activity as PreviewPlayerActivity)
      val tmpRef2 = (info as Ref.IntRef)
      val delta2 = delta
      tmpRef2.element = delta2 * -10
      if (delta2 > 0) {
        if (isSeek) {
          tmp.playWithOffset(tmpRef2.element)
          tmpRef2.element = 0
        } else {
          // abs turns -30 back into 30 for display.
          val text = String.format(tmp.getString(R.string.skip_back_for_10s), abs(tmpRef2.element))

          val tv2 = (tmp.findViewById<MaterialTextView>(R.id.vod_player_double_tap_left_text))
          tv2.text = text

          tmp.findViewById<MaterialTextView>(R.id.vod_player_double_tap_left_text).animateShowHide()
        }
      }
    } else {
      throw NullPointerException()
    }
  }
}

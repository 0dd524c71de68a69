package unnamed

import com.zenvelio.iptv.front.main.MainActivity

/**
 * The listing footer's "return to top": both lists go back to the first channel, which plays.
 */
class ReturnToTopListener(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.runnable.run()
    }
}

/*
 * Callback that takes a numeric response code. When the code equals the promo-code-accepted value,
 * the main activity reloads its groups.
 */
package unnamed

import com.zenvelio.iptv.data.remote.responses.ErrorCode
import com.zenvelio.iptv.front.main.MainActivity

class PromoCodeAcceptedHandler(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        // Every code other than PROMO_CODE_ACCEPTED is ignored.
        if (ErrorCode.PROMO_CODE_ACCEPTED.toValue() == errorCode) {
            activity.reloadGroups()
        }
    }
}

package unnamed

import com.zenvelio.iptv.data.remote.responses.ErrorCode
import com.zenvelio.iptv.front.vod.VodHomeActivity

/**
 * Closing the promo-code dialog on the VOD home: an accepted code reloads the catalogue, since it
 * may unlock content.
 */
class PromoCodeAcceptedListener(private val activity: VodHomeActivity) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        if (ErrorCode.PROMO_CODE_ACCEPTED.toValue() == errorCode) {
            activity.reloadGroups()
        }
    }
}

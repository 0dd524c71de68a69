package unnamed

import com.zenvelio.iptv.data.remote.responses.ErrorCode
import com.zenvelio.iptv.front.radio.RadioListActivity

class PromoCodeAcceptedCallback(private val activity: RadioListActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        // Only an accepted code reloads the radios; every other code is ignored.
        if (ErrorCode.PROMO_CODE_ACCEPTED.toValue() == code) {
            activity.refreshData()
        }
    }
}

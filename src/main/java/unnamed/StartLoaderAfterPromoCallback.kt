package unnamed

import com.zenvelio.iptv.front.newuser.CodeVerificationActivity
import com.zenvelio.iptv.navigation.Navigation

/**
 * Closing the promo-code dialog after sign-up goes on to the loader, whatever the code's result
 * (an accepted or a refused code both leave a logged-in user).
 */
class StartLoaderAfterPromoCallback(private val activity: CodeVerificationActivity) : (Int) -> Unit {
    override fun invoke(code: Int) {
        Navigation.startLoaderActivity(activity)
    }
}

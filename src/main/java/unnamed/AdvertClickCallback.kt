package unnamed

import com.zenvelio.iptv.front.home.HomeActivity
import com.zenvelio.iptv.navigation.Navigation

/**
 * Opens an advert's link in the browser; AdvertsAdapter calls it only for adverts without an
 * action and with a non-empty URL.
 */
class AdvertClickCallback(private val activity: HomeActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        Navigation.navigateToBrowser(activity, url)
    }
}

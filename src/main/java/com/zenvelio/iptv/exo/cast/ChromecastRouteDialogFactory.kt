package com.zenvelio.iptv.exo.cast

import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

/**
 * Route chooser for the cast button: the chooser lists only Chromecast routes.
 */
class ChromecastRouteDialogFactory : MediaRouteDialogFactory() {
    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment =
        CustomMediaRouteChooserDialogFragment()
}

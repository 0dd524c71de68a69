/*
 * A route chooser dialog that logs every route it sees and lists only Chromecast devices.
 */
package com.zenvelio.iptv.exo.cast

import android.content.Context
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.media.MediaRouter
import timber.log.Timber

class CustomMediaRouteChooserDialog : MediaRouteChooserDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onFilterRoute(route: MediaRouter.RouteInfo): Boolean {
        Timber.i("${route.description} - ${route.name}")
        // This is a case-sensitive substring match, and a route with no description is hidden.
        return route.description?.contains("Chromecast") == true
    }

}

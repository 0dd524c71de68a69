/*
 * A dialog fragment that swaps in CustomMediaRouteChooserDialog, so the route picker uses its
 * Chromecast-only filter.
 */
package com.zenvelio.iptv.exo.cast

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import com.zenvelio.iptv.R

class CustomMediaRouteChooserDialogFragment : MediaRouteChooserDialogFragment() {

    override fun onCreateChooserDialog(
        context: Context?, savedInstanceState: Bundle?
    ): MediaRouteChooserDialog {
        // Uses requireContext instead of the passed context, which throws if the fragment is
        // detached.
        return CustomMediaRouteChooserDialog(
            requireContext(),
            R.style.Theme_AppCompat_DayNight_Dialog_Alert
        ).also {
            // Hands over the fragment's route selector so the dialog queries the matching routes.
            it.setRouteSelector(routeSelector)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

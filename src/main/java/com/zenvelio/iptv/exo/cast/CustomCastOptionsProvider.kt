/*
 * Supplies the Cast framework's configuration: the receiver application id from resources, plus
 * media options that send both notification taps and the expanded controller to
 * ExpandedControlsActivity.
 */
package com.zenvelio.iptv.exo.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.zenvelio.iptv.R

internal class CustomCastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions: NotificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        val castMediaOptions: CastMediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        // The receiver id comes from a string resource, so switching receiver apps needs no code
        // change.
        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.receiver_app_id))
            .setCastMediaOptions(castMediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        // Null means no session providers beyond the default Cast one.
        return null
    }
}

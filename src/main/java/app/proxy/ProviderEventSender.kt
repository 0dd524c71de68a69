/*
 * Delivers named events by inserting a ContentValues row into a content provider that runs under
 * this app's uid and whose authority contains authorityHint. The provider URI is looked up on each
 * send until one is found, and after that it is cached in providerUri. The context is held through
 * a WeakReference, so a collected context makes sends fail quietly. sendEvent returns false
 * instead of throwing when there is no context, no matching provider, or any error during the
 * insert.
 */
package app.proxy

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import java.lang.ref.WeakReference

internal class ProviderEventSender {

    /**
     * setAppContext has to set this before any send can succeed.
     */
    var appContext: WeakReference<Context>? = null
    var providerUri: Uri? = null
    var authorityHint = ""

    fun setAppContext(appContext: Context) {
        this.appContext = WeakReference(appContext)
    }

    fun sendEvent(eventName: String, eventValue: String, path: String?): Boolean {
        val sendTo = authorityHint
        try {
            if (appContext == null) {
                return false
            }
            val context = appContext!!.get()
            if (context == null) {
                return false
            }
            if (providerUri == null) {
                // A failed lookup leaves providerUri null, so the package scan runs again on the
                // next send.
                providerUri = findProviderUri(context, sendTo)
            }
            var uri = providerUri
            if (uri == null) {
                return false
            }
            if (!(path == null)) {
                // The path is added to the cached root by plain string concatenation. The root
                // already ends in "/", so a path like events gives .../events.
                uri = Uri.parse("" + providerUri + path)
            }

            // The log reads the hint from the shared EventBridge sender, not from this instance.
            val log = "Send event to ${EventBridge.eventReporter.authorityHint} ($uri): $eventName = $eventValue"
            if (DebugConfig.debugEnabled) {
                Log.v("Peer5", log)
            }
            val values = ContentValues()
            values.put("eventName", eventName)
            values.put("value", eventValue)
            context.contentResolver.insert(uri, values)
            // True only means that insert returned without throwing. The Uri it returns is
            // ignored.
            return true
        } catch (ignored: Throwable) {
        }
        return false
    }

    fun findProviderUri(context: Context, hintName: String): Uri? {
        val packageManager = context.packageManager
        val installedPackagesWithProviders = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        for (info in installedPackagesWithProviders) {
            val providers = info.providers ?: continue
            for (providerInfo in providers) {
                if (providerInfo.authority == null) {
                    continue
                }
                // Requiring the same uid limits matches to providers in this app's own uid. The
                // first match in the package manager's order wins.
                if (providerInfo.authority.contains(hintName) && providerInfo.applicationInfo.uid == context.applicationInfo.uid) {
                    return Uri.parse("content://" + providerInfo.authority + "/")
                }
            }
        }
        return null
    }
}

package app.proxy

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import java.net.URL

internal object UrlRewriter {

    fun createLocalUrl(remoteUrl: String, localBaseAddress: String): String {
        var result = remoteUrl
        try {
            // Verify that it's real URL to avoid breaking anything
            URL(remoteUrl)
            val digestedUrl = (localBaseAddress + "/"
                    + remoteUrl.replace("https://", "https/").replace("http://", "http/"))
            result = URL(digestedUrl).toString()
        } catch (t: Throwable) {
            if (DebugConfig.debugEnabled) {
                Log.e("Peer5", "error in createLocalUrl" + '\n' + Log.getStackTraceString(t))
            }
            val callback = PeerLog.crashHandler
            // The flag keeps the callback from being re-entered while it runs
            if (callback != null && !PeerLog.crashBusy) {
                try {
                    PeerLog.crashBusy = true
                    callback("error in createLocalUrl", t)
                } catch (e: Throwable) {
                    if (DebugConfig.debugEnabled) {
                        Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(e))
                    }
                } finally {
                    PeerLog.crashBusy = false
                }
            }
        }
        return result
    }

    fun toOriginalUrl(path: String): String {
        if (path.startsWith("/https/")) {
            return "https:/" + path.substring(6)
        }
        if (path.startsWith("/http/")) {
            return "http:/" + path.substring(5)
        }
        return ""
    }

    fun readApiKey(context: Context): String {
        try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            // GET_META_DATA is needed for metaData to be filled in. Without it the bundle would be
            // null.
            val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val bundle: Bundle? = applicationInfo.metaData
            if (bundle == null) {
                PeerLog.logWarningAlways("Peer5 is not initialized in this process. Make sure to add ApiKey to Your manifest inside <application tag")
                throw IllegalArgumentException("ApplicationInfo null")
            }
            val apiKey = bundle.getString("com.peer5.ApiKey")
            if (apiKey.isNullOrEmpty()) {
                PeerLog.logWarningAlways("Peer5 is not initialized. apiKey is `null` or empty.")
                throw IllegalArgumentException("apiKey is `null` or empty.")
            }
            return apiKey
        } catch (e: PackageManager.NameNotFoundException) {
            PeerLog.logWarningAlways("Peer5 is not initialized in this process. Make sure to add ApiKey to Your manifest")
            throw IllegalArgumentException("getApplicationInfo threw: " + e.message)
        }
    }
}

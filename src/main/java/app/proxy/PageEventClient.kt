/*
 * Maps WebView page and renderer events onto the shared WebViewController's isAvailable flag and
 * callbacks. The first finished page load sets isAvailable to true and fires onAvailable once;
 * later loads do nothing while the flag stays true. A lost render process or a Safe Browsing hit
 * destroys the WebView, clears the flag and fires onUnavailable. Exceptions in onPageFinished go
 * to PeerLog's crash handler, guarded by its busy flag.
 */
package app.proxy

import android.os.Build
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PageEventClient(private val controller: WebViewController) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        val msg = "onPageFinished isAvailable=" + controller.isAvailable
        println(msg)
        try {
            super.onPageFinished(view, url)
            if (!controller.isAvailable) {
                controller.isAvailable = true
                controller.onAvailable()
            }
        } catch (t: Throwable) {
            if (DebugConfig.debugEnabled) {
                Log.e("Peer5", "Got to exception in onPageFinished, shouldn't happen" + '\n' + Log.getStackTraceString(t))
            }
            val onCaptured = PeerLog.crashHandler
            // The flag keeps the capture callback from being re-entered
            if (onCaptured != null && !PeerLog.crashBusy) {
                try {
                    PeerLog.crashBusy = true
                    onCaptured("Got to exception in onPageFinished, shouldn't happen", t)
                } catch (e: Throwable) {
                    if (DebugConfig.debugEnabled) {
                        Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(e))
                    }
                } finally {
                    PeerLog.crashBusy = false
                }
            }
        }
    }

    /**
     * Returning true tells the system the loss was handled, so the app process is not killed; the
     * dead WebView is destroyed, not reused.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // The API 26 check guards didCrash, which the WebView reports only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val exc = Exception("Chrome Gone: " + detail.didCrash())
            PeerLog.logInfo(Log.getStackTraceString(exc))
        }

        controller.destroy()
        controller.isAvailable = false
        controller.onUnavailable()

        return true
    }

    override fun onSafeBrowsingHit(view: WebView, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponse) {
        // backToSafety exists only from API 27; passing true asks the system to report the hit.
        if (Build.VERSION.SDK_INT >= 27) {
            callback.backToSafety(true)
        }
        controller.destroy()
        controller.isAvailable = false
        controller.onUnavailable()
    }
}

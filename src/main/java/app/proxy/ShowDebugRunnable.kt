package app.proxy

import android.webkit.WebView

/** Posted on the main looper by "activateDebug": opens the provider's WebView to remote debugging. */
object ShowDebugRunnable : Runnable {
    override fun run() {
        try {
            WebView.setWebContentsDebuggingEnabled(true)
            PeerLog.logDebug("WebView debugging enabled")
        } catch (e: Throwable) {
            PeerLog.logDebug("Error enabling WebView debugging ${e.message}")
        }
    }
}

package app.proxy

/** Takes the named JavaScript interface off the controller's WebView, on the main looper. */
internal class JsInjectRunnable(private val controller: WebViewController, private val name: String) : Runnable {
    override fun run() {
        try {
            controller.webView?.removeJavascriptInterface(name)
        } catch (e: Throwable) {
            PeerLog.logDebug("Error removing $name: ${e.message}")
        }
    }
}

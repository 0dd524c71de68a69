/*
 * Forwards each WebView console message's text to PeerLog's debug log and reports it as handled.
 */
package app.proxy

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleLogClient : WebChromeClient() {

    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        PeerLog.logDebug(cm.message())
        return true
    }

}

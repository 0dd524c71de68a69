/*
 * Runnable that re-initializes the owner's webview wrapper with the host's context. When
 * getContext returns null nothing happens. Any error is logged in debug mode and passed to
 * PeerLog.crashHandler.
 */
package app.proxy

import android.util.Log

class WebviewRecoveryTask(private val owner: RecoverySource) : Runnable {

    /**
     * Re-initializes the webview wrapper with the host's context; failures are reported to the crash handler.
     */
    override fun run() {
        try {
            owner.host.getContext()?.let {
                owner.wrapper.initialize(it)
            }
        } catch (t: Throwable) {
            if (DebugConfig.debugEnabled) Log.e("Peer5", "Webview recovery error\n${Log.getStackTraceString(t)}")
            PeerLog.crashHandler?.let {
                // Skips reporting while another report is in progress, and swallows errors from
                // the handler itself.
                if (!PeerLog.crashBusy) {
                    try {
                        PeerLog.crashBusy = true
                        it("Webview recovery error", t)
                    } catch (e: Throwable) {
                        if (DebugConfig.debugEnabled) Log.e("Peer5", "error in onCapturedException ${Log.getStackTraceString(e)}")
                    } finally {
                        PeerLog.crashBusy = false
                    }
                }
            }
        }
    }

}

/*
 * Runs on its own thread and loops up to 1000 times while the controller is available and the
 * owner isn't ready. Each pass asks the page for its state, and the first true answer sets isReady
 * and calls onAvailable.
 */
package app.proxy

// Polls the page once a second until its JS interface reports ready
internal class WaitForReadyTask(
    private val owner: WebViewWrapper,
    private val webViewController: WebViewController
) : Runnable {

    override fun run() {
        var seconds = 1000

        while (webViewController.isAvailable && !owner.isReady && seconds-- > 0) {
            // seconds holds the passes left, so warnings appear when 240, 120, 60 and 10 remain.
            if (seconds == 10 || seconds == 60 || seconds == 120 || seconds == 240) {
                PeerLog.logWarning("Peer5 waiting - " + seconds + "s")
            }

            webViewController.evaluateJS("Boolean(window.jsInterface && window.jsInterface.isReady)") { result ->
                val isReady = result == "true"

                if (!owner.isReady && isReady) {
                    owner.isReady = true
                    owner.onAvailable()
                }
            }

            Thread.sleep(1000)
        }
    }
}

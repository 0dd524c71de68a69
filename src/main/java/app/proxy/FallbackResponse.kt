/*
 * Wraps a MediaResponse and, when reading its headers or body fails with anything other than a
 * StatusCodeException, swaps it once for a NativeRequest built from the same request info and
 * cookie jar, then retries the read. Headers and body share the single fallbackUsed flag, so after
 * the first swap any later failure from either getter is rethrown. url and contentLength follow
 * whichever response is current. requestId and requestInfo are copied from the first response at
 * construction.
 */
package app.proxy

import com.peer5.sdk.Peer5Loader.Companion.StatusCodeException
import java.io.InputStream

class FallbackResponse(private var current: MediaResponse,
                       private val cookieManager: CookieJar
) : MediaResponse {
    override val requestId = current.requestId
    override val url: String
        get() = current.url
    override val requestInfo = current.requestInfo

    /**
     * Set before the NativeRequest is built, so a fallback that itself fails is not tried a second
     * time.
     */
    private var fallbackUsed = false

    override val headers: Map<String, String>
        get() {
            try {
                return current.headers
            } catch (r: Throwable) {
                // A status code error is passed through unchanged and never triggers the fallback.
                if (r is StatusCodeException) {
                    throw r
                }

                if (this.fallbackUsed) {
                    throw r
                }

                this.fallbackUsed = true

                try {
                    this.current = NativeRequest(current.requestInfo, cookieManager)
                    return current.headers
                } catch (native: Throwable) {
                    PeerLog.logDebug("Error getting headers in FallbackResponse ${native.message}")
                    throw native
                }
            }
        }

    override val body: InputStream
        get() {
            try {
                return current.body
            } catch (r: Throwable) {
                if (r is StatusCodeException) {
                    throw r
                }

                if (this.fallbackUsed) {
                    throw r
                }

                this.fallbackUsed = true

                try {
                    // current.requestInfo still comes from the failed response here, because the
                    // assignment only happens after the constructor returns.
                    this.current = NativeRequest(current.requestInfo, cookieManager)
                    return current.body
                } catch (native: Throwable) {
                    PeerLog.logDebug("Error getting body in FallbackResponse ${native.message}")
                    throw native
                }
            }
        }

    override val contentLength
        get() = current.contentLength

    override fun finish() {
        current.finish()
    }
}

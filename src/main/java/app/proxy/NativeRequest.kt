/*
 * Serves a media request directly over HttpURLConnection with a GET, as the non-webview path of
 * RequestRouter. connect opens the connection, copies the request headers, checks the status,
 * records the final URL and stores response cookies in the shared CookieJar. It keeps any failure
 * in error instead of throwing it. headers and body call connect only if no connection or error
 * exists yet, then rethrow the stored error. A failed connect therefore surfaces when the caller
 * first reads, and finish closes the connection.
 */
package app.proxy

import android.annotation.SuppressLint
import android.util.Log
import app.proxy.ConnectionHandler.HttpRequest
import com.peer5.sdk.Peer5Loader.Companion.StatusCodeException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URI
import java.net.URL

class NativeRequest(override var requestInfo: HttpRequest, private val cookieManager: CookieJar) : MediaResponse {
    private var error: Exception? = null
    private var connection: HttpURLConnection? = null
    /**
     * Fixed at -1 because this response has no webview id in RequestRouter.pendingRequests.
     */
    override val requestId: Int = -1
    override var url = requestInfo.url
    override var contentLength: Long = -1
    private var responseHeaders: Map<String?, List<String>>? = null
    override val headers get() = getResponseHeaders()
    override val body get() = openStream()
    override fun finish() = disconnect()

    fun openStream(): InputStream {
        // A failure recorded by an earlier connect is rethrown before any new attempt, so a broken
        // request never reconnects.
        error?.let { throw it }
        if (error == null && connection == null) connect()
        error?.let { throw it }
        return connection!!.inputStream
    }

    @SuppressLint("DefaultLocale")
    fun getResponseHeaders(): Map<String, String> {
        // Keys are lowercased and only the first value of each header is kept, so "Content-Type:
        // [a, b]" becomes "content-type" -> "a".
        if (error == null && connection == null) connect()
        error?.let { throw it }
        responseHeaders?.let {
            val res = HashMap<String, String>()
            for (key in it.keys) {
                // the status line is reported under a null key
                if (key == null) continue
                res[key.toLowerCase()] = it.getValue(key)[0]
            }
            if (DebugConfig.debugEnabled) {
                // Marks the response as native, where RequestRouter.onResponse sets "1" for
                // webview responses.
                res["X-P5-Debug"] = "0"
            }
            return res
        } ?: throw IOException("Didn't receive headers")
    }

    fun disconnect() {
        this.connection?.disconnect()
    }

    fun connect() {
        try {
            (URL(requestInfo.url).openConnection() as HttpURLConnection).also {
                this.connection = it
                // Both timeouts are 20000 ms.
                it.connectTimeout = 20000
                it.readTimeout = it.connectTimeout
                for (header in requestInfo.headers.keys) {
                    it.setRequestProperty(header, requestInfo.headers.getValue(header))
                }
                it.requestMethod = "GET"
                it.connect()
                val status = it.responseCode
                // Only 200..399 counts as success; a 404 is stored as StatusCodeException carrying
                // 404, and connect returns without setting responseHeaders.
                if (status < 200 || status >= 400) {
                    error = StatusCodeException(IOException("Failed loading url" + requestInfo.url), status)
                    return
                }
                // HttpURLConnection follows redirects by default, so this is the URL that finally
                // answered and may differ from requestInfo.url.
                url = it.url.toString()
                val currentResponseHeaders = it.headerFields
                // If the connection reports no header map, connect stops here, and
                // getResponseHeaders later throws "Didn't receive headers".
                responseHeaders = currentResponseHeaders ?: return
                cookieManager.cookieStore.put(URI(requestInfo.url), currentResponseHeaders)
                // After a redirect, cookies are also filed under the final URL so later requests
                // to either address replay them.
                if (url != requestInfo.url) cookieManager.cookieStore.put(URI(url), responseHeaders!!)
            }
        } catch (e: Exception) {
            error = e
            // Network and DNS failures are only logged at info level, while any other exception is
            // reported to the crash handler.
            if (e is SocketException || e is IOException) {
                PeerLog.logInfo("Error processing native connection: ${e.message}")
            }else if(e.message?.contains("No address associated with hostname") == true){
                PeerLog.logInfo("Error processing native connection: ${e.message}")
            } else {
                if (DebugConfig.debugEnabled) {
                    Log.e("Peer5", "Native request unexpected error\n${Log.getStackTraceString(e)}")
                }
                PeerLog.crashHandler?.let {
                    // crashBusy stops a report from nesting if the handler itself triggers another
                    // report, and failures inside the handler are swallowed.
                    if (!PeerLog.crashBusy) {
                        try {
                            PeerLog.crashBusy = true
                            it("Native request unexpected error", e)
                        } catch (e: Throwable) {
                            if (DebugConfig.debugEnabled) {
                                Log.e("Peer5", "error in onCapturedException ${Log.getStackTraceString(e)}")
                            }
                        } finally {
                            PeerLog.crashBusy = false
                        }
                    }
                }
            }
        }
    }
}

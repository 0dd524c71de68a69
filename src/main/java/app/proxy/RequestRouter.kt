/*
 * Each request goes to one of two paths: a direct NativeRequest, or the webview. A webview request
 * gets an id, is registered in pendingRequests and is handed to webviewRequestHandler. The
 * webview's onResponse, onBody and onError callbacks then look up that id and fill in or fail the
 * PendingResponse. Cookies from both paths go into one CookieJar and are attached to later
 * requests.
 */
package app.proxy

import app.proxy.ConnectionHandler.HttpRequest
import com.peer5.sdk.Peer5Loader.Companion.ProxyException
import com.peer5.sdk.Peer5Loader.Companion.StatusCodeException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * This class is responsible for deciding how to fulfill a request (native/webview), and routing webview
 * responses to the matching pending request.
 */
class RequestRouter {

    companion object {
        /**
         * Shared by every RequestRouter instance and only incremented under a lock on the
         * companion, so ids stay unique across routers.
         */
        var requestCounter = 0
    }

    internal val pendingRequests = ConcurrentHashMap<Int, PendingResponse>()
    private val cookieJar = CookieJar()

    /**
     * Called when response headers return from a webview request.
     */
    fun onResponse(id: Int, status: Int, responseUrl: String, headers: MutableMap<String, String>) {
        val req = pendingRequests[id] ?: throw ProxyException(Exception("Request ID doesn't exist $id"))
        // Webview cookies arrive in the "cookie" header; they are stored under the response URL
        // and, after a redirect, under the requested URL too, then removed so they are not passed
        // on.
        cookieJar.storeCookies(responseUrl, headers["cookie"])
        if (req.requestInfo.url != responseUrl) cookieJar.storeCookies(req.requestInfo.url, headers["cookie"])
        headers.remove("cookie")
        req.url = responseUrl
        if (DebugConfig.debugEnabled) headers["X-P5-Debug"] = "1"
        // Any status other than exactly 200, including 206, fails the request.
        if (status != 200) {
            req.setError(StatusCodeException(IOException("Bad Status"), status))
        } else {
            req.headersValue = headers
            req.headersReady.open()
        }
    }

    /**
     * Called when the body (as a stream) of a webview request is ready.
     */
    fun onBody(id: Int, bodyStream: InputStream, contentLength: Long) {
        val req = pendingRequests[id] ?: throw ProxyException(Exception("Request ID doesn't exist $id"))
        req.bodyValue = bodyStream
        req.contentLength = contentLength
        req.bodyReady.open()
        // The caller stays here until finished is signalled or the 20000 limit passes.
        req.finished.block(20000)
    }

    /**
     * Called if an error occurred with a webview request.
     */
    fun onError(id: Int, msg: String) {
        val req = pendingRequests[id] ?: throw ProxyException(Exception("Request ID doesn't exist $id"))
        req.setError(IOException(msg))
    }

    fun failAll() {
        for (req in pendingRequests.values) {
            req.setError(ProxyException(IOException("Internal Server Error")))
        }
        // After clearing, late callbacks for these ids find no entry and throw ProxyException.
        pendingRequests.clear()
    }

    private fun webviewRequest(requestInfo: HttpRequest): PendingResponse {
        val id = synchronized(RequestRouter) { ++requestCounter }
        val req = PendingResponse(id, requestInfo)
        // Each id gets its own resUrl on the local server, so the webview's reply can be matched
        // back to this request.
        val resUrl = DebugConfig.localBaseAddress + "/__p5__/" + id
        // Registered before the handler runs so a reply that arrives during the call can already
        // be matched; on failure the entry is removed and the error rethrown for createRequest to
        // catch.
        pendingRequests[id] = req
        try {
            webviewRequestHandler(requestInfo, id, resUrl)
        } catch (e: Throwable) {
            PeerLog.logDebug("Error fetching wv ${e.message}")
            pendingRequests.remove(id)
            throw e
        }
        return req
    }

    fun createRequest(requestInfo: HttpRequest, downloadService: Boolean): Pair<MediaResponse, String> {
        var media: MediaResponse
        val headers = requestInfo.headers
        // These edits change requestInfo.headers in place, so the native or webview request sees
        // them.
        headers["user-agent"] = if (DebugConfig.userAgent.isEmpty()) DebugConfig.defaultUserAgent else DebugConfig.userAgent
        val cookies = cookieJar.getCookies(requestInfo.url)
        if (cookies.isNotEmpty()) {
            requestInfo.headers["cookie"] = cookies
        }
        // True for a URL such as ".../hls.key?t=1", but false whenever ".m3u8" or ".mpd" also
        // appears.
        val webviewKey = requestInfo.url.contains("hls.key") && !requestInfo.url.contains(".m3u8") && !requestInfo.url.contains(".mpd")
        // For example, downloadService false, webview allowed and no key gives "dbg:fn0:pa1:hk0",
        // which then gets ":p" on the webview path.
        var debugInfo = "dbg:fn" + (if (downloadService) 1 else 0) + ":pa" + (if (DebugConfig.webviewAllowed) 1 else 0) + ":hk" + if (webviewKey) 1 else 0
        if (downloadService || webviewKey) {
            debugInfo += ":dn"
            media = NativeRequest(requestInfo, cookieJar).also {
                it.connect()
            }
        } else if (!DebugConfig.webviewAllowed) {
            debugInfo += ":ua"
            // webviewUnavailableCallback must be assigned before a request takes this path,
            // otherwise the lateinit access throws out of createRequest.
            webviewUnavailableCallback()
            media = NativeRequest(requestInfo, cookieJar).also {
                it.connect()
            }
        } else {
            debugInfo += ":p"
            try {
                media = webviewRequest(requestInfo)
                media = FallbackResponse(media, cookieJar)
            } catch (e: Throwable) {
                debugInfo += ":e-" + e.javaClass.name
                media = NativeRequest(requestInfo, cookieJar).also {
                    it.connect()
                }
            }
        }
        return Pair(media, debugInfo)
    }

    /**
     * Handlers used to offload requests to the webview and to report that it is unavailable.
     */
    lateinit var webviewRequestHandler: (HttpRequest, id: Int, resUrl: String) -> Unit
    lateinit var webviewUnavailableCallback: () -> Unit
}

package app.proxy

import app.proxy.ConnectionHandler.HttpRequest
import java.io.InputStream

/**
 * A response the proxy serves to the player, fetched natively or through the WebView.
 * requestId is the router's id for a WebView request, -1 for a native one.
 */
interface MediaResponse {
    val requestId: Int
    val requestInfo: HttpRequest
    val url: String
    val contentLength: Long
    val headers: Map<String, String>
    val body: InputStream
    fun finish()
}

/*
 * Serves one client connection of a local HTTP proxy: run reads a single request from the socket,
 * routes it, and closes the socket afterwards. parseRequest turns the raw bytes into an
 * HttpRequest. A GET becomes either a debug acknowledgement or a media fetch through
 * loader.createRequest, while a POST to a /__p5__/ path hands its body to loader.onBody. Playlist
 * responses (.m3u8 or .mpd) are buffered, rewritten by ManifestRewriter against the local base
 * address and sent with a new length; other bodies stream straight through, with writeResponse
 * producing the status line and headers.
 */
package app.proxy

import android.annotation.SuppressLint
import android.util.Log
import com.peer5.sdk.Peer5Loader.Companion.ProxyException
import com.peer5.sdk.Peer5Loader.Companion.StatusCodeException
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketException
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeoutException
import kotlin.math.round

/**
 * One instance handles exactly one accepted socket; run never reads a second request from it.
 */
class ConnectionHandler(val socket: Socket, val loader: RequestRouter) : Runnable {
    /**
     * Called unconditionally by handleDebugRequest, so it must be assigned before a debug-path
     * request arrives; otherwise the access throws and run passes the error to the crash handler.
     */
    lateinit var onDebugRequest: () -> Unit

    /**
     * Filled by parseRequest; url may be empty when UrlRewriter gives nothing, which
     * handleHttpRequest treats as a probe, and requestId stays -1 unless a POST set it.
     */
    class HttpRequest {
        var url = ""
        var path = ""
        var isDataRequest = false
        var requestId = -1
        var headers = HashMap<String, String>()
    }

    override fun run() {
        try {
            val inputStream = socket.getInputStream()
            val outputStream = socket.getOutputStream()
            socket.keepAlive = true

            val request = parseRequest(inputStream)

            PeerLog.logDebug("ConnectionHandler Request: ${request.path} -> ${request.url}")
            // The fixed debug path is compared with the raw request target, so a query string or
            // trailing slash sends the request down the normal route instead.
            if (request.path == "/fdjklasfjdslfkj") {
                handleDebugRequest(request, outputStream)
            } else {
                if (request.isDataRequest) {
                    handleDataRequest(request.requestId, request.headers["content-length"], inputStream, outputStream)
                } else {
                    handleHttpRequest(request, outputStream)
                }
            }
        } catch (error: Throwable) {
            PeerLog.logDebug("Error while processing connection: ${error.message}")
            // These types count as expected connection failures and are only logged; anything else
            // is reported to the crash handler.
            when (error) {
                is IOException,
                is SocketException,
                is StatusCodeException,
                is TimeoutException,
                is ProxyException -> Unit
                else -> {
                    if (DebugConfig.debugEnabled) {
                        Log.e("Peer5", "Error handling connection\n${Log.getStackTraceString(error)}")
                    }
                    // Copied to a local so the null check and the call see the same handler.
                    val capturedExceptionHandler = PeerLog.crashHandler
                    // the flag keeps a failing handler from being re-entered
                    if (capturedExceptionHandler != null && !PeerLog.crashBusy) {
                        try {
                            PeerLog.crashBusy = true
                            capturedExceptionHandler("Error handling connection", error)
                        } catch (handlerError: Throwable) {
                            if (DebugConfig.debugEnabled) {
                                Log.e("Peer5", "error in onCapturedException ${Log.getStackTraceString(handlerError)}")
                            }
                        } finally {
                            PeerLog.crashBusy = false
                        }
                    }
                }
            }
        } finally {
            // The socket is closed on every path, and a failing close is ignored.
            try {
                socket.close()
            } catch (ignored: IOException) {}
        }
    }


    fun handleDebugRequest(request: HttpRequest, outputStream: OutputStream) {
        onDebugRequest()
        val responseBody = "Acknowledged".toByteArray(Charsets.UTF_8)
        val debugHeaders = mapOf(
            "Content-Length" to responseBody.size.toString(),
            "Access-Control-Allow-Origin" to "*"
        )

        writeResponse(request.url, outputStream, debugHeaders, 200)
        outputStream.write(responseBody)
    }

    /**
     * A request id of -1 is answered with 204 at once, without reading the body.
     */
    fun handleDataRequest(requestId: Int, contentLength: String?, inputStream: InputStream, outputStream: OutputStream) {
        if (requestId == -1) {
            outputStream.write("HTTP/1.1 204 OK\r\nContent-Length: 0\r\n\r\n".toByteArray(Charsets.UTF_8))
            return
        }

        try {
            // A missing header throws Error and a non-numeric one throws NumberFormatException;
            // both land in the catch and produce a 500 with the body left unread.
            val parsedLength = contentLength?.toLong(10) ?: throw Error("Invalid content length")
            loader.onBody(requestId, inputStream, parsedLength)
        } catch (error: Throwable) {
            PeerLog.logDebug("Error handling data request ${error.message}")
            outputStream.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".toByteArray(Charsets.UTF_8))
            return
        }

        outputStream.write("HTTP/1.1 204 OK\r\nContent-Length: 0\r\n\r\n".toByteArray(Charsets.UTF_8))
    }

    fun handleHttpRequest(request: HttpRequest, outputStream: OutputStream) {
        // Collects size and error markers for the single log line written in finally.
        var status = "Request 200"
        val requestHeaders = request.headers
        val userAgent = requestHeaders["user-agent"]

        if (!userAgent.isNullOrEmpty()) {
            DebugConfig.userAgent = userAgent
        }

        var probe = false
        // An empty url is a probe: the path is resolved against the protocol, host and explicit
        // port of DebugConfig.baseUrl; URL.port is -1 when no port was given, so none is appended.
        if (request.url.isEmpty()) {
            val urlObj = URL(DebugConfig.baseUrl)
            val originParts = "${urlObj.protocol}://${urlObj.host}"
            val urlWithOrigin = if (urlObj.port > 0) "$originParts:${urlObj.port}" else originParts

            request.url = "$urlWithOrigin${request.path}"
            probe = true
        }

        val startTime = System.currentTimeMillis()
        val isPlaylist = isPlaylistUrl(request.url)
        var includeOriginHeaders = true
        // Probes always send origin headers; otherwise only non-playlists do, and only while
        // interception is enabled.
        if (!probe) {
            try {
                includeOriginHeaders = !isPlaylist && DebugConfig.isInterceptEnabled
            } catch (error: StatusCodeException) {
                writeResponse(request.url, outputStream, null, error.statusCode)
                return
            }
        }

        if (!probe && isPlaylist) {
            // Each fetched playlist becomes the new base URL, so later probes resolve against its
            // origin.
            DebugConfig.baseUrl = request.url
        }

        var resp: MediaResponse
        var statusRoute: String
        var responseHeaders: MutableMap<String, String>
        try {
            // Returns the media response and a route label that is used only in the log line.
            var output = loader.createRequest(request, includeOriginHeaders)
            resp = output.first
            statusRoute = output.second
            // Copied into a mutable map so the playlist branch can replace content-length.
            responseHeaders = resp.headers.toMutableMap()
        } catch (error: StatusCodeException) {
            writeResponse(request.url, outputStream, null, error.statusCode)
            return
        }

        try {
            // playlists get their headers only after they have been rewritten
            if (!isPlaylist)
                writeResponse(request.url, outputStream, responseHeaders, 200)

            var body: InputStream = resp.body
            // A negative length means unknown, and copying then runs until end of stream.
            var bodyLen: Long = resp.contentLength

            // playlists are read whole, rewritten and then served from memory
            if (isPlaylist) {
                val playlistUrl = resp.url
                val bufferedBody = BufferedInputStream(body)
                val outStream = ByteArrayOutputStream()
                val readBuffer = ByteArray(4096)
                var readCount = bufferedBody.read(readBuffer)
                var readTotal: Long = 0
                while (readCount != -1) {
                    outStream.write(readBuffer, 0, readCount)
                    readTotal += readCount
                    // Reading stops once the declared length is reached instead of waiting for end
                    // of stream.
                    if (bodyLen >= 0 && readTotal >= bodyLen)
                        break
                    readCount = bufferedBody.read(readBuffer)
                }
                val rawData = outStream.toByteArray()
                // Must be set before any playlist is served; a null here throws and reaches run's
                // crash handler.
                val localBaseAddress = DebugConfig.localBaseAddress!!
                // The DASH or HLS choice is made on the response URL, not the request URL.
                val rewrittenPlaylist = if (Regex("\\.mpd(\\?|#|$)").containsMatchIn(playlistUrl)) {
                    ManifestRewriter.rewriteDashManifest(playlistUrl, rawData, localBaseAddress)
                } else {
                    ManifestRewriter.rewriteHlsPlaylist(playlistUrl, rawData, localBaseAddress)
                }
                // Rewriting changes the size, so the upstream length is replaced before the
                // headers go out.
                responseHeaders["content-length"] = rewrittenPlaylist.size.toString()
                writeResponse(request.url, outputStream, responseHeaders, 200)
                body = ByteArrayInputStream(rewrittenPlaylist)
                bodyLen = rewrittenPlaylist.size.toLong()
                PeerLog.logPlaylist(rewrittenPlaylist)
            }

            if (bodyLen >= 0) {
                // Integer division happens first: bodyLen 123456 gives 1234, so the status reads
                // "Request 200 123.4KB".
                val kb = round((bodyLen / 100).toDouble()) / 10
                status = "$status ${kb}KB"
            }

            // copy the body to the client
            val buffer = ByteArray(4096)
            var totalLength: Long = 0
            var bytesRead: Int

            // Same stop rule as the playlist read; for playlists bodyLen is the exact size of the
            // rewritten bytes.
            while ((body.read(buffer).also { bytesRead = it }) != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalLength += bytesRead
                if (bodyLen >= 0 && totalLength >= bodyLen)
                    break
            }
            outputStream.flush()
            outputStream.close()
        } catch (error: Throwable) {
            // Marks the log line and rethrows so run can classify the error.
            status = "$status E"
            throw error
        } finally {
            // Runs on success and failure alike, releasing the response and dropping its
            // pendingRequests entry.
            resp.finish()
            val requestId = resp.requestId
            if (this.loader.pendingRequests.containsKey(requestId)) {
                this.loader.pendingRequests.remove(requestId)
            }

            val elapsedTime = System.currentTimeMillis() - startTime
            PeerLog.logWarning("$status ${elapsedTime}ms ${request.url}  $statusRoute")
        }
    }

    fun writeResponse(requestUrl: String, outputStream: OutputStream, responseHeaders: Map<String, String>?, statusCode: Int) {
        val headerBuilder = StringBuilder()

        responseHeaders?.forEach { (key, value) ->
            headerBuilder.append("$key: $value\r\n")
        }

        // A status of 0 is sent as 520; the reason text is "OK" for every code.
        val status = if (statusCode == 0) 520 else statusCode
        // X-Peer-Url is always appended after the given headers and carries the resolved request
        // URL.
        val responseHeader = "HTTP/1.1 $status OK\r\n${headerBuilder}X-Peer-Url: $requestUrl\r\n\r\n"
        val responseBytes = responseHeader.toByteArray(Charsets.UTF_8)

        outputStream.write(responseBytes)
        outputStream.flush()
    }

    @SuppressLint("DefaultLocale")
    fun parseRequest(inputStream: InputStream): HttpRequest {
        val request = HttpRequest()

        val headersMap = HashMap<String, String>()
        var buffer = StringBuilder()
        var lastLine = ""

        // Caps the header read at 20000 bytes; past that, whatever was parsed so far is returned.
        for (i in 0 until 20000) {
            val next = inputStream.read()
            if (next < 0) break

            val char = next.toChar()

            if (char == '\n') {
                val str = buffer.toString()

                // An empty lastLine means the request line has not been seen yet.
                if (lastLine.isNotEmpty()) {
                    if (str.trim { it <= ' ' }.isEmpty()) break

                    // Limit 2 keeps colons inside values; a header line without a colon makes
                    // split[1] throw an IndexOutOfBoundsException.
                    val split = str.split(":", ignoreCase = true, limit = 2)
                    val key = split[0].lowercase(Locale.getDefault())

                    // These headers are dropped and never reach the loader.
                    if (key == "accept-encoding" || key == "connection" || key == "host") {
                        buffer = StringBuilder()
                        continue
                    }
                    // For duplicate keys the last value wins.
                    headersMap[key] = split[1].trimStart()
                    buffer = StringBuilder()
                    continue
                }

                if (str.startsWith("GET ")) {
                    val split = str.split(" ")

                    request.path = split[1]
                    if (request.path.isEmpty()) throw SocketException("Invalid Read from socket - can't parse url")
                    // The original URL is recovered from the path; an empty result makes the
                    // request a probe.
                    request.url = UrlRewriter.toOriginalUrl(request.path)
                } else if (str.startsWith("POST ")) {
                    if (!str.contains(" /__p5__/")) throw SocketException("Invalid path from socket")

                    request.isDataRequest = true
                    // "POST /__p5__/42 HTTP/1.1" gives "/__p5__/42", which splits into "" and
                    // "42".
                    val split = str.split(" ")[1].split("/__p5__/")
                    val reqId = split[1]

                    if (reqId.isEmpty()) throw SocketException("Invalid request id")
                    // A non-numeric id throws NumberFormatException.
                    request.requestId = reqId.toInt()

                    // -1 is accepted here and answered as a no-op 204 by handleDataRequest.
                    if (request.requestId < -1) {
                        throw Error("invalid request id")
                    }
                } else {
                    // Any other method ends the connection through run's expected-error branch.
                    throw SocketException("Unsupported method")
                }

                lastLine = str
                buffer = StringBuilder()
                continue
            } else if (char == '\r') {
                continue
            }
            buffer.append(char)
        }

        request.headers = headersMap
        return request
    }

    /**
     * The extension must be followed by a query, a fragment or the end: "a.m3u8?x=1" matches,
     * "a.m3u8x" does not.
     */
    private fun isPlaylistUrl(url: String): Boolean {
        return Regex("\\.m3u8(\\?|#|$)").containsMatchIn(url) || Regex("\\.mpd(\\?|#|$)").containsMatchIn(url)
    }
}

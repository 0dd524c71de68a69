/*
 * Rewrites DASH and HLS manifests so that the media URLs inside them point at a local base address
 * instead of the origin. Each rewrite first checks the first 200 bytes for a format marker and
 * returns the body unchanged if the marker is missing. Relative references are resolved against
 * the manifest's directory by resolveUrl, then put into local form by UrlRewriter.createLocalUrl.
 * On a parse or transform failure the DASH path returns the original bytes. On the HLS path a line
 * with a bad URL is kept as it was and reported through the crash handler.
 */
package app.proxy

import android.annotation.SuppressLint
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.StringWriter
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import kotlin.math.min
import org.w3c.dom.Node
import org.xml.sax.InputSource

@SuppressLint("DefaultLocale")
internal object ManifestRewriter {

    fun rewriteDashManifest(manifestUrl: String, body: ByteArray, localBaseAddress: String): ByteArray {
        // Only a prefix of at most 200 bytes is decoded and lowercased, so "MPD" in any case
        // counts. A shorter body is read whole.
        val data = String(body, 0, min(200, body.size)).lowercase(Locale.getDefault())
        if (!data.contains("mpd")) {
            return body
        }
        try {
            val factory = DocumentBuilderFactory.newInstance()
            try {
                // Reject DOCTYPE declarations so external entities are never resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            } catch (e: ParserConfigurationException) {
                // The platform parser does not support this feature
            }
            val document = factory.newDocumentBuilder().parse(InputSource(ByteArrayInputStream(body)))
            val baseUrl = document.getElementsByTagName("BaseURL")
            // A manifest with several BaseURL elements is returned untouched. Only the
            // zero-element and one-element cases are rewritten.
            if (baseUrl.length > 1) {
                return body
            }
            val baseUrlElement: Node
            if (baseUrl.length == 1) {
                baseUrlElement = baseUrl.item(0)
            } else {
                // With no BaseURL, an empty one is appended to the first Period. If there is no
                // Period, item(0) is null, appendChild throws, and the outer catch returns the
                // body.
                val elements = document.getElementsByTagName("Period")
                baseUrlElement = document.createElement("BaseURL")
                baseUrlElement.textContent = ""
                val period = elements.item(0)
                period.appendChild(baseUrlElement)
            }
            val baseUrlValue = baseUrlElement.textContent
            // Empty BaseURL text resolves to the manifest's own directory, so a manifest at
            // .../v/a.mpd gets a base of .../v/ in local form.
            val url = resolveUrl(manifestUrl, baseUrlValue)
            baseUrlElement.textContent = UrlRewriter.createLocalUrl(url.toString(), localBaseAddress)
            var str: String? = null
            val stringWriter = StringWriter()
            try {
                TransformerFactory.newInstance().newTransformer().transform(DOMSource(document), StreamResult(stringWriter))
                str = stringWriter.toString()
            } catch (e: TransformerException) {
                e.printStackTrace()
            }
            // If the transform failed, str is still null, so !! throws and the outer catch returns
            // the original body.
            return str!!.toByteArray()
        } catch (e: Throwable) {
            PeerLog.logWarningDebug("Invalid DASH manifest detected at $manifestUrl")
            return body
        }
    }

    fun rewriteHlsPlaylist(manifestUrl: String, body: ByteArray, localBaseAddress: String): ByteArray {
        val data = String(body, 0, min(200, body.size)).lowercase(Locale.getDefault())
        if (!data.contains("#extm3u")) {
            return body
        }
        val text = String(body)
        // Splits on CRLF or LF and drops trailing empty entries. The lines are joined again with
        // CRLF, so an LF-only playlist comes back with CRLF endings, and a final newline is put
        // back afterwards.
        val lines = text.split("\r\n|\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in lines.indices) {
            lines[i] = ManifestRewriter.rewritePlaylistUrl(manifestUrl, lines[i], localBaseAddress)
        }
        var result = lines.joinToString("\r\n")
        if (text.endsWith("\n")) {
            result += "\r\n"
        }
        return result.toByteArray()
    }

    fun rewritePlaylistUrl(playlistUrl: String, url: String, localBaseAddress: String): String {
        // Because tag lines are returned whole, URIs inside tag attributes are not rewritten.
        if (url.startsWith("#")) {
            return url // comments and #EXT- directives
        }
        if (url.isEmpty()) {
            return url
        }
        var result = url
        try {
            val toUrl = resolveUrl(playlistUrl, url)
            result = UrlRewriter.createLocalUrl(toUrl.toString(), localBaseAddress)
        } catch (exception: MalformedURLException) {
            if (DebugConfig.debugEnabled) {
                Log.e("Peer5", "invalid url while digesting playlist" + '\n' + Log.getStackTraceString(exception))
            }
            val callback = PeerLog.crashHandler
            // The flag keeps the callback from being re-entered while it runs
            if (callback != null && !PeerLog.crashBusy) {
                try {
                    PeerLog.crashBusy = true
                    callback("invalid url while digesting playlist", exception)
                } catch (e: Throwable) {
                    if (DebugConfig.debugEnabled) {
                        Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(e))
                    }
                } finally {
                    PeerLog.crashBusy = false
                }
            }
        }
        return result
    }

    /**
     * A reference is treated as absolute when it starts with "http", which also covers "https".
     * Otherwise it is resolved against playlistUrl up to and including its last slash. For
     * example, .../live/index.m3u8 with seg1.ts gives .../live/seg1.ts, and ../x.ts resolves to
     * .../x.ts under the usual URL rules.
     */
    fun resolveUrl(playlistUrl: String, url: String): URL {
        if (url.startsWith("http")) {
            return URL(url)
        }

        val filePathIndex = playlistUrl.lastIndexOf('/') + 1
        val playlistHome = playlistUrl.substring(0, filePathIndex)
        val contextUrl = URL(playlistHome) //Paths parsed relative to playlist home, not this m3u8
        return URL(contextUrl, url)
    }
}

/*
 * Robolectric tests of the local streaming proxy. Each test gets its own back-end and report
 * servers, which are stopped afterwards. The first test logs in, fetches channel 102's play URL,
 * and checks that the playlist and a segment both come through the proxy, with the proxy's address
 * in front of every URL. The second sends events to the main-process content provider as the
 * WebView side would. It checks that a posted body reaches the waiting player and that an error
 * event makes the proxy go to the origin instead. The third checks error passthrough and report
 * delivery, and the fourth checks the playlist rewriting directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // ManifestRewriter and UrlRewriter are internal to the app

package com.peer5.sdk

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import app.proxy.DebugConfig
import app.proxy.ManifestRewriter
import app.proxy.RequestRouter
import app.proxy.UrlRewriter
import backend.BackendServer
import backend.ReportServer
import com.squareup.moshi.Moshi
import com.zenvelio.iptv.data.DataExoHelper
import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.user.UserLocalDataSourceImpl
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.api.APIClient
import com.zenvelio.iptv.data.remote.api.NetworkDataSource
import com.zenvelio.iptv.data.remote.api.UserAPIClient
import com.zenvelio.iptv.data.remote.api.UserAgentInterceptor
import com.zenvelio.iptv.data.remote.api.UserNetworkDataSource
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.repository.UserRepositoryImpl
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The streaming proxy on its native path (Robolectric runs no WebView JavaScript): a "playkey"
 * channel from the back-end stand-in, played through the local proxy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Peer5ProxyTest {

    /**
     * Port 0 lets each server pick a free port, so the tests ask for baseUrl() instead of assuming
     * one.
     */
    private val server = BackendServer.start(0)
    private val reports = ReportServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopServers() {
        // Servers and system properties are cleared after every test, so the report settings from
        // one test do not reach the next.
        server.stop()
        reports.stop()
        System.clearProperty("iptv.sentry")
        System.clearProperty("iptv.filters")
    }

    /** What the app hands the player for the playkey channel 102 after logging in: the play URL through DataExoHelper. */
    private fun playkeyChannelUrl(): String {
        val prefs = Prefs(app)
        val url = server.baseUrl()
        // Every base address points at the test back-end, so both the login and the channel
        // request go there.
        val constants = PassableConstants(false, url, url, url)
        val users = UserRepositoryImpl(AppDispatchers(), UserNetworkDataSource(UserAPIClient(UserAgentInterceptor()), prefs, constants),
            UserLocalDataSourceImpl(Moshi.Builder().build(), prefs))
        // The login has to finish before the play request; both data sources share the same prefs.
        runBlocking { users.login("demo", "demo123", Platform.MOBILE) }
        val response = runBlocking { NetworkDataSource(APIClient(UserAgentInterceptor()), prefs, constants).getChannelPlayResponse(102, 0, Platform.MOBILE) }
        // A non-success response fails here with a cast error, and !! fails when no media URL can
        // be taken from the body.
        return (response as NetworkResponse.Success).body
            .let { DataExoHelper(app).getChannelMediaUrl(it, 0)!! }
    }

    private fun get(url: String): Pair<Int, ByteArray> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.readTimeout = 30_000
        val status = connection.responseCode
        // Error statuses carry their body on errorStream; a missing stream gives an empty body
        // instead of null.
        val body = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        return status to body
    }

    @Test
    fun aPlaykeyChannelPlaysThroughTheLocalProxy() {
        val proxyUrl = playkeyChannelUrl()
        val proxy = DebugConfig.localBaseAddress!!
        val origin = server.baseUrl().replace("http://", "http/")
        assertTrue(proxyUrl, proxyUrl.startsWith("$proxy/${origin}streams/playkey/102/index.m3u8?playkey="))

        val (status, body) = get(proxyUrl)
        assertEquals(200, status)
        // Segment URLs are the playlist lines that are neither blank nor tags.
        val segments = String(body).lines().filter { it.isNotEmpty() && !it.startsWith("#") }
        assertEquals(5, segments.size)
        // Every segment must point at the proxy, with a numeric .ts name under the channel's path.
        segments.forEach { assertTrue(it, it.matches(Regex("${Regex.escape("$proxy/${origin}streams/playkey/102/")}\\d+\\.ts"))) }

        val segment = get(segments.last())
        assertEquals(200, segment.first)
        assertArrayEquals(get(segments.last().replace("$proxy/http/", "http://")).second, segment.second)
    }

    /** An event from Peer5Provider to the main process, as its EventBridge sends it. */
    private fun providerEvent(name: String, value: String) {
        // Events reach the main process as inserts into this provider, with the event's name and
        // value as columns.
        app.contentResolver.insert(Uri.parse("content://com.zenvelio.iptv.peer5.main/"),
            ContentValues().apply { put("eventName", name); put("value", value) })
    }

    /** Starts the player's GET through the proxy and returns the WebView request id it was given. */
    private fun playerGet(url: String, into: Array<Pair<Int, ByteArray>?>): Pair<Thread, Int> {
        // requestCounter is the router's last issued id; the loop below waits for it to move and
        // be registered as pending.
        val before = RequestRouter.requestCounter
        val player = thread { into[0] = get(url) }
        // Waits at most ten seconds; if that runs out, the id returned may not belong to this
        // request.
        val deadline = System.currentTimeMillis() + 10_000
        // The id is counted before the request is registered: wait until the router holds it.
        while ((RequestRouter.requestCounter == before || !Peer5Loader.router.pendingRequests.containsKey(RequestRouter.requestCounter))
            && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return player to RequestRouter.requestCounter
    }

    @Test
    fun webViewAnswersReachThePlayerAndAFailedWebViewRequestFallsBackToTheOrigin() {
        // Registers the provider so that providerEvent inserts reach it.
        Robolectric.setupContentProvider(Peer5Loader::class.java, "com.zenvelio.iptv.peer5.main")
        val segment = server.baseUrl() + "streams/playkey/102/7.ts"
        // The provider is reported up before any request, and the finally block reports it down
        // even if an assertion fails.
        providerEvent("providerUp", "")
        try {
            // The WebView answers: headers as an event, the body posted to the proxy while the
            // player's GET waits for it.
            val served = arrayOfNulls<Pair<Int, ByteArray>>(1)
            val (player, id) = playerGet(Peer5Sdk.getPeer5StreamUrl(segment), served)
            // Headers arrive as their own event keyed by the request id; the body follows as a
            // POST to the proxy.
            providerEvent("responseHeaders", JSONObject(mapOf("requestId" to id, "status" to 200, "responseUrl" to segment,
                "headers" to JSONObject(mapOf("content-type" to "video/mp2t")))).toString())
            val post = URL(DebugConfig.localBaseAddress + "/__p5__/" + id).openConnection() as HttpURLConnection
            post.requestMethod = "POST"
            post.doOutput = true
            post.readTimeout = 30_000
            // The fixed length of 4 matches the four bytes written.
            post.setFixedLengthStreamingMode(4)
            post.outputStream.use { it.write("p2p!".toByteArray()) }
            // The proxy answers the posted body with 204 No Content.
            assertEquals(204, post.responseCode)
            player.join(10_000)
            assertEquals(200, served[0]!!.first)
            assertEquals("p2p!", String(served[0]!!.second))
            // A request answered this way is removed from the router's pending map.
            assertTrue(Peer5Loader.router.pendingRequests.isEmpty())

            // The WebView fails the request: the proxy fetches it from the origin itself.
            val fallback = arrayOfNulls<Pair<Int, ByteArray>>(1)
            val (player2, id2) = playerGet(Peer5Sdk.getPeer5StreamUrl(segment), fallback)
            // An error event for the id makes the proxy fetch the segment from the origin, so the
            // player still gets 200 and the origin's bytes.
            providerEvent("responseError", JSONObject(mapOf("requestId" to id2, "msg" to "WV_NOT_UP")).toString())
            player2.join(10_000)
            assertEquals(200, fallback[0]!!.first)
            assertArrayEquals(get(segment).second, fallback[0]!!.second)
        } finally {
            providerEvent("providerDown", "")
        }
    }

    @Test
    fun originErrorsPassThroughAndFaultsInsideTheProxyReachTheReportServer() {
        // These properties point the report and filter settings at the report server; stopServers
        // clears them.
        System.setProperty("iptv.sentry", reports.dsn())
        System.setProperty("iptv.filters", reports.baseUrl())
        // the platform creates the main-process provider when the app starts
        Robolectric.setupContentProvider(Peer5Loader::class.java, "com.zenvelio.iptv.peer5.main")

        // A wrong playkey and an unknown channel keep the origin's 403 and 404 through the proxy.
        assertEquals(403, get(Peer5Sdk.getPeer5StreamUrl(server.baseUrl() + "streams/playkey/102/index.m3u8?playkey=wrong")).first)
        assertEquals(404, get(Peer5Sdk.getPeer5StreamUrl(server.baseUrl() + "streams/playkey/999/index.m3u8?playkey=x")).first)

        // A WebView body posted for a request id below -1 is an error inside the proxy.
        val post = URL(DebugConfig.localBaseAddress + "/__p5__/-7").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setFixedLengthStreamingMode(4)
        // The proxy may drop the connection instead of answering, which shows up as an IOException
        // here.
        try {
            post.outputStream.use { it.write(ByteArray(4)) }
            post.responseCode
        } catch (expected: IOException) {
            // the proxy drops the connection
        }
        val deadline = System.currentTimeMillis() + 20_000
        // Reports arrive asynchronously, so this polls for up to twenty seconds.
        while (reports.reports().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        // Exactly one report is expected, and its text must name the invalid request id.
        assertEquals(1, reports.reports().size)
        assertTrue(reports.reports()[0], reports.reports()[0].contains("invalid request id"))
    }

    @Test
    fun playlistUrlsAreResolvedAgainstThePlaylistAndPointedAtTheProxy() {
        // The playlist mixes a relative segment, one with ../ and a query, and an absolute HTTPS
        // URL.
        val playlist = "#EXTM3U\n#EXTINF:6,\nseg1.ts\n#EXTINF:6,\n../hd/seg2.ts?k=1\n#EXTINF:6,\nhttps://cdn.example/live/seg3.ts\n\n#EXT-X-ENDLIST\n"
        val rewritten = ManifestRewriter.rewriteHlsPlaylist("http://origin.example:8080/live/sd/index.m3u8", playlist.toByteArray(), "http://127.0.0.1:5000")
        // Each URL is resolved against the playlist's address, e.g. ../hd/seg2.ts from /live/sd/
        // becomes /live/hd/seg2.ts, and is prefixed with the proxy address and its scheme segment;
        // lines come back joined by CRLF, with blank lines kept.
        assertEquals(listOf("#EXTM3U", "#EXTINF:6,", "http://127.0.0.1:5000/http/origin.example:8080/live/sd/seg1.ts",
            "#EXTINF:6,", "http://127.0.0.1:5000/http/origin.example:8080/live/hd/seg2.ts?k=1",
            "#EXTINF:6,", "http://127.0.0.1:5000/https/cdn.example/live/seg3.ts", "", "#EXT-X-ENDLIST", ""), String(rewritten).split("\r\n"))
        // the proxy maps its paths back to the origin's URLs
        assertEquals("https://cdn.example/live/seg3.ts", UrlRewriter.toOriginalUrl("/https/cdn.example/live/seg3.ts"))
        // A path with no scheme segment maps to an empty string.
        assertEquals("", UrlRewriter.toOriginalUrl("/seg3.ts"))
        // a body that is no playlist passes unchanged
        assertEquals("<html/>", String(ManifestRewriter.rewriteHlsPlaylist("http://origin.example/a.m3u8", "<html/>".toByteArray(), "http://127.0.0.1:5000")))
    }
}

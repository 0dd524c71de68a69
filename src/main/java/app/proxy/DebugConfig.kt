package app.proxy

/**
 * Process-wide proxy settings, read and written by the server threads, the router and the
 * provider events.
 */
object DebugConfig {
    @Volatile
    var debugEnabled = false

    /** Error-reporting logs follow the debug switch. */
    val loggingEnabled: Boolean
        get() = debugEnabled

    /** The last playlist fetched; requests without an original URL are resolved against its origin. */
    @Volatile
    var baseUrl = ""

    /** The proxy's own address (http://127.0.0.1:port), set once the local server listens. */
    @Volatile
    var localBaseAddress: String? = null

    /** The player's user agent, taken from its requests. */
    @Volatile
    var userAgent = ""
    val defaultUserAgent: String = System.getProperty("http.agent") ?: "Peer5 Android SDK (3.0.8)"

    /** True while the provider's WebView is up and can serve requests. */
    @Volatile
    var webviewAllowed = false

    /** When set, only playlists go through the WebView; everything else is fetched natively. */
    @Volatile
    var isInterceptEnabled = false
}

package app.proxy

import java.net.CookieManager
import java.net.URI

/**
 * This class keeps track of cookies sent by servers and replays them in subsequent requests.
 */
class CookieJar {
    val cookieStore = CookieManager()

    fun storeCookies(url: String, cookies: String?) {
        if (cookies == null || cookies.isEmpty()) return
        val uri = URI(url)
        // Turns "a=1; b=2" into single cookies, each stored as its own set-cookie entry.
        val parts = cookies.split("; ")
        for (part in parts) {
            cookieStore.put(uri, mapOf("set-cookie" to listOf(part)))
        }
    }

    fun getCookies(url: String): String {
        if (url.isEmpty()) return ""
        // Matching cookies come back under "Cookie" and are joined into one header value. The
        // result is "" when there are none.
        return cookieStore.get(URI(url), emptyMap())["Cookie"]?.let {
            if (it.size == 0) return ""
            it.joinToString("; ")
        } ?: ""
    }
}

/*
 * Supplies the proxy list for a connection route. An explicit proxy wins; otherwise the address's
 * ProxySelector is asked about the URL's URI.
 */
package unnamed

import java.net.Proxy
import kotlin.collections.listOf
import okhttp3.HttpUrl
import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

class ProxyListProvider(
    private val routeSelector: RouteSelector,
    private val proxy: Proxy?,
    private val url: HttpUrl,
): () -> List<Proxy> {

    override fun invoke(): List<Proxy> {
        if (proxy != null) return listOf(proxy)

        val uri = url.uri()
        if (uri.host == null) return immutableListOf(Proxy.NO_PROXY)

        val proxiesOrNull = routeSelector.address.proxySelector().select(uri)
        // A null or empty answer from the selector falls back to Proxy.NO_PROXY, so the returned
        // list is never empty.
        if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {
            return immutableListOf(Proxy.NO_PROXY)
        }
        return proxiesOrNull.toImmutableList()
    }
}

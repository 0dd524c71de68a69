/*
 * Hosts an off-screen WebView that loads a bundled HTML page and relays requests between native
 * code and the page's jsInterface. initialize builds a WebViewController, configures its view,
 * registers NativeBridge and loads the template filled in by buildHtml. When the controller
 * reports available, WaitForReadyTask polls until the page is ready. forwardRequest and
 * reportUserExperience push work into the page as escaped JS string literals, and NativeBridge
 * carries header and error reports back through the lateinit callbacks, which must be assigned
 * before the events that call them.
 */
package app.proxy

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Process
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.math.BigInteger
import java.net.InetAddress
import java.nio.ByteOrder

class WebViewWrapper(val customerId: String) {
    lateinit var onUnavailable: () -> Unit
    lateinit var onAvailable: () -> Unit
    lateinit var onRequestHeaders: (requestId: Int, statusCode: Int, responseUrl: String, headers: Map<String, String>) -> Unit
    lateinit var onRequestError: (requestId: Int, msg: String) -> Unit
    /**
     * Set true only by WaitForReadyTask once the page answers ready, and reset to false when the
     * controller goes unavailable or close runs; initialize's onAvailable hook starts polling only
     * while it is false.
     */
    var isReady = false

    companion object HtmlTemplateLoader {
        /**
         * Reads the bundled HTML asset line by line, dropping line breaks, then substitutes the
         * customer id, the device's Wi-Fi IPv4 address and the SDK version and user agent strings
         * into their angle-bracket placeholders.
         */
        fun buildHtml(context: Context, customerId: String): String {
            val reader = BufferedReader(InputStreamReader(context.assets.open("peer5.html")))
            val sb = StringBuilder()
            var line = reader.readLine()

            while (line != null) {
                sb.append(line)
                line = reader.readLine()
            }
            reader.close()

            var html = sb.toString().replace("<apikey>", customerId)

            var ipAddress = ""
            try {
                val wifiMgr =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                val wifiInfo = wifiMgr!!.connectionInfo
                val ip = wifiInfo.ipAddress
                val ipInt = if (ByteOrder.nativeOrder()
                        .equals(ByteOrder.LITTLE_ENDIAN)
                ) Integer.reverseBytes(ip) else ip
                val ipByteArray = BigInteger.valueOf(ipInt.toLong()).toByteArray()
                ipAddress = InetAddress.getByAddress(ipByteArray).hostAddress ?: ""
            } catch (th: Throwable) {
                ipAddress = ""
            }

            html = html
                .replace("<peer5-lip>", ipAddress)
                .replace("<peer5sdkVersion>", "android-3.0.8")
                .replace("<peer5sdkUserAgent>", "Peer5 Android SDK (3.0.8)")

            return html
        }
    }

    var webView: WebViewController? = null
    private val cookieManager = CookieManager.getInstance()

    fun initialize(context: Context) {
        destroy()

        val ctrl = WebViewController()
        webView = ctrl

        // Each time the controller reports available while the page isn't ready, a new polling
        // thread starts on the current controller.
        ctrl.onAvailable = {
            if (!isReady) {
                webView?.let { Thread(WaitForReadyTask(this, it)).start() }
            }
        }

        ctrl.onUnavailable = {
            isReady = false
            onUnavailable()
        }

        PeerLog.logDebug("WebViewWrapper init enter with uid:" + Process.myUid())
        if (ctrl.webView != null) {
            PeerLog.logWarningDebug("WebViewWrapper already initialised, destroy previous instance")
            ctrl.destroy()
        }
        // Processes with a UID at or below 10000 get their view from ProviderLoader.createWebView,
        // while other processes use the plain constructor. If that first attempt throws,
        // createWebView is tried once more. A reflection failure there is wrapped in a
        // RuntimeException, and any other error is rethrown unchanged.
        val view = WebViewController.ProviderLoader.run {
            try {
                if (Process.myUid() <= 10000) {
                    this.createWebView(context)
                } else {
                    WebView(context)
                }
            } catch (firstError: Throwable) {
                PeerLog.logDebug("Peer5 first WebView Creation Failed with error $firstError")
                try {
                    this.createWebView(context)
                } catch (retryError: Throwable) {
                    if (retryError is ReflectiveOperationException) {
                        PeerLog.logDebug("Peer5 Web View Creation Failed with error $retryError")
                        throw RuntimeException("Unable to initialize WebView", retryError)
                    }
                    throw retryError
                }
            }
        }
        ctrl.webView = view

        // Caching is off and file and content access is opened, so the page loaded from the file
        // asset base can reach other local resources.
        ctrl.webView!!.settings.apply {
            setCacheMode(WebSettings.LOAD_NO_CACHE)
            setAppCacheEnabled(false)
            setDomStorageEnabled(true)
            setAllowFileAccessFromFileURLs(true)
            setAllowFileAccess(true)
            setAllowContentAccess(true)
            setAllowUniversalAccessFromFileURLs(true)
        }

        ctrl.webView!!.clearHistory()
        ctrl.webView!!.clearCache(true)
        ctrl.webView!!.settings.javaScriptEnabled = true

        CookieManager.getInstance().setAcceptThirdPartyCookies(ctrl.webView, true)
        ctrl.webView!!.webChromeClient = ConsoleLogClient()
        ctrl.webView!!.webViewClient = PageEventClient(ctrl)

        PeerLog.logDebug("WebViewWrapper initializePeer5Web leave")

        // The bridge name nativeBridge is the same one destroy hands to JsInjectRunnable, and the
        // page reaches NativeBridge's annotated methods through it.
        val nativeBridge = NativeBridge(this)
        (ctrl.webView ?: throw NoSuchElementException("Webview is not available")).addJavascriptInterface(nativeBridge, "nativeBridge")
        val html = buildHtml(context, customerId)
        (ctrl.webView ?: throw Error("Webview doesn't exist")).loadDataWithBaseURL(
            "file:///android_asset/", html, "text/html", "UTF-8", null
        )
    }

    /**
     * Unlike destroy, this also clears readiness and notifies onUnavailable, because destroy
     * silences the controller's own unavailable hook.
     */
    fun close() {
        PeerLog.logDebug("WebViewWrapper close called")
        destroy()
        isReady = false
        onUnavailable()
    }

    fun forwardRequest(
        requestInfoStr: String,
        url: String,
        cookies: String?,
        useragent: String?,
        onForwardError: ((msg: String) -> Unit)
    ) {
        try {
            (webView
                ?: throw NoSuchElementException("Webview is not available")).apply {
                if (!useragent.isNullOrEmpty()) setUserAgent(useragent)
                if (!cookies.isNullOrEmpty()) {
                    cookieManager.apply {
                        // The cookie string is split on "; " and each name=value pair is stored
                        // for url, so the page's request to that url carries them.
                        cookies.split("; ").forEach { cookie ->
                            setCookie(url, cookie)
                        }
                    }
                }
                // Backslashes are doubled before quotes are escaped, so the added backslashes
                // aren't doubled again: a'b\c becomes 'a\'b\\c' inside the call.
                // JsRejectionCallback receives the page's reply.
                evaluateJS("jsInterface.get('" + requestInfoStr.replace("\\", "\\\\").replace(
                                    "'", "\\'") + "')", JsRejectionCallback(onRejected = onForwardError))
            }
        } catch (exception: NoSuchElementException) {
            // Ignore exceptions caused by unavailable WebViews
        } catch (throwable: Throwable) {
            logError("Error while forwarding request to webview", throwable)
            onForwardError("error " + throwable.message)
        }
    }

    fun reportUserExperience(jsonPayload: String) {
        webView?.evaluateJS(
            "jsInterface.reportUX('" + jsonPayload.replace("\\", "\\\\").replace(
                "'", "\\'") + "');", null
        )
    }

    /**
     * The controller hooks are swapped for NoOpUnitCallback first, so teardown can't reset isReady
     * or call onUnavailable through them. When a view exists, JsInjectRunnable is posted with the
     * bridge name before the controller is destroyed, and webView is cleared in finally even if
     * teardown throws.
     */
    fun destroy() {
        try {
            val ctrl = webView ?: return

            ctrl.onAvailable = NoOpUnitCallback
            ctrl.onUnavailable = NoOpUnitCallback

            if (ctrl.webView != null) {
                val jsInject = JsInjectRunnable(ctrl, "nativeBridge")
                ctrl.handler.post(jsInject)
            }
            ctrl.destroy()
        } catch (throwable: Throwable) {
            logError("Error while closing webview", throwable)
        } finally {
            webView = null
        }
    }

    // Logs the error when debugging is enabled and hands it to the captured-exception callback, guarding against re-entry
    private fun logError(msg: String, err: Throwable) {
        if (DebugConfig.debugEnabled) {
            Log.e("Peer5", msg + "\n" + Log.getStackTraceString(err))
        }
        val onCapturedException = PeerLog.crashHandler
        if (onCapturedException != null && !PeerLog.crashBusy) {
            try {
                PeerLog.crashBusy = true
                onCapturedException(msg, err)
            } catch (e: Throwable) {
                if (DebugConfig.debugEnabled) {
                    Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(e))
                }
            } finally {
                PeerLog.crashBusy = false
            }
        }
    }

    /**
     * Exposed to the page as nativeBridge. WebView calls these methods on its own background
     * thread, so the owner callbacks run there rather than on the main thread.
     */
    class NativeBridge(private val owner: WebViewWrapper) {
        @JavascriptInterface
        fun reportRequestHeaders(
            requestId: Int,
            statusCode: Int,
            responseUrl: String,
            headersStr: String
        ) {
            val headers = JSONObject(headersStr)
            val headersMap = HashMap<String, String>()

            // Only string-valued headers are kept, and numbers, arrays or nested objects in the
            // JSON are dropped. Malformed JSON makes JSONObject throw out of this method.
            headers.keys().forEach {
                val value = headers.get(it)

                if (value is String) {
                    headersMap[it] = value
                }
            }
            // Cookies the WebView holds for the final response URL go under the lowercase key
            // cookie, overwriting any such header sent by the page.
            val cookies = owner.cookieManager.getCookie(responseUrl)

            if (!cookies.isNullOrEmpty()) {
                headersMap["cookie"] = cookies
            }

            owner.onRequestHeaders(requestId, statusCode, responseUrl, headersMap)
        }

        @JavascriptInterface
        fun reportRequestError(requestId: Int, err: String) {
            owner.onRequestError(requestId, err)
        }
    }
}

/*
 * Owns a single WebView and runs its WebView calls on the main thread through handler. evaluateJS
 * posts a task that runs the script and hands the result to the callback, or null when no WebView
 * is set. destroy detaches the WebView at once, then blanks and destroys it on the main thread
 * while the caller waits up to one second. onAvailable and onUnavailable are lateinit, so they
 * must be assigned before PageEventClient fires them. The companion's createWebView installs the
 * platform WebView provider through reflection and then builds the view.
 */
package app.proxy

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.ConditionVariable
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView

@TargetApi(21)
class WebViewController {
    var webView: WebView? = null
    lateinit var onAvailable: () -> Unit
    lateinit var onUnavailable: () -> Unit
    var isAvailable = false
    /**
     * Main-looper handler; the WebView calls below are posted here rather than run on the caller's
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private inner class EvaluateTask(private val callback: ((String?) -> Unit)?, private val script: String) : Runnable {
        override fun run() {
            // The field is read when the task runs, not when it is posted, so a destroy in between
            // gives the callback null instead of touching a destroyed view.
            val webView = this@WebViewController.webView
            if (webView == null) {
                callback?.invoke(null)
                return
            }

            webView.evaluateJavascript(script, EvaluateCallback())
        }

        inner class EvaluateCallback : ValueCallback<String?> {
            override fun onReceiveValue(value: String?) {
                callback?.invoke(value)
            }
        }
    }

    fun evaluateJS(jsStr: String, function: ((String?) -> Unit)?) {
        try {
            handler.post(EvaluateTask(function, jsStr))
        } catch (t: Throwable) {
            if (DebugConfig.debugEnabled) {
                Log.e("Peer5", "error in evaluateJS" + '\n' + Log.getStackTraceString(t))
            }
            val onCaptured = PeerLog.crashHandler
            // The flag keeps the capture callback from being re-entered
            if (onCaptured != null && !PeerLog.crashBusy) {
                try {
                    PeerLog.crashBusy = true
                    onCaptured("error in evaluateJS", t)
                } catch (e: Throwable) {
                    if (DebugConfig.debugEnabled) {
                        Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(e))
                    }
                } finally {
                    PeerLog.crashBusy = false
                }
            }
            // The callback still gets null when posting fails, so a caller waiting on a result is
            // not left without one.
            function?.invoke(null)
        }
    }

    fun setUserAgent(userAgent: String) {
        // Throws NoSuchElementException at once when no WebView is set; the posted lambda rereads
        // the field, so a destroy before it runs turns it into a no-op.
        this.webView ?: throw NoSuchElementException("Webview is not available")
        handler.post {
            webView?.settings?.userAgentString = userAgent
        }
    }

    /**
     * Runs on the main thread; done is opened in the outer finally, so the waiting destroy call
     * wakes even if every step throws.
     */
    private class ClearWebViewTask(private val webView: WebView, private val done: ConditionVariable) : Runnable {
        override fun run() {
            try {
                try {
                    val settings = webView.settings
                    settings.javaScriptEnabled = false
                    // JavaScript is disabled and the page blanked before destroy; a failure here
                    // still reaches destroy through the finally.
                    webView.loadUrl("about:blank")
                } catch (e: Throwable) {
                    PeerLog.logInfo("Error while closing WV " + e.message)
                } finally {
                    try {
                        webView.destroy()
                    } catch (e: Throwable) { }
                }
            } finally {
                done.open()
            }
        }
    }

    fun destroy() {
        val wv = this.webView ?: return
        // Cleared before posting, so a second destroy returns at once and later evaluateJS tasks
        // see no WebView.
        this.webView = null
        val done = ConditionVariable()
        handler.post(ClearWebViewTask(wv, done))
        try {
            // Waits at most 1000 ms; if destroy runs on the main thread itself, the posted task
            // cannot start until this returns, so the wait simply times out.
            done.block(1000)
        } catch (e: Throwable) { }
    }

    companion object ProviderLoader {
        // Installs the WebView provider through reflection before creating the WebView
        @SuppressLint("DiscouragedPrivateApi")
        fun createWebView(context: Context): WebView {
            val webViewFactoryClass = Class.forName("android.webkit.WebViewFactory")
            val webViewFactoryDelegateClass = Class.forName("android.webkit.WebViewDelegate")

            val getProviderClassMethod = webViewFactoryClass.getDeclaredMethod("getProviderClass")
            getProviderClassMethod.isAccessible = true
            // getProviderClass is static, so the receiver passed to invoke is ignored.
            val factoryProviderClass = getProviderClassMethod.invoke(webViewFactoryClass) as Class<*>

            // Disk reads are allowed during provider setup, and the previous thread policy is
            // restored in finally even if reflection throws.
            val oldPolicy = StrictMode.allowThreadDiskReads()
            try {
                val delegateConstructor = webViewFactoryDelegateClass.getDeclaredConstructor()
                delegateConstructor.isAccessible = true
                val webViewDelegate = delegateConstructor.newInstance()

                val providerConstructor = factoryProviderClass.getConstructor(webViewFactoryDelegateClass)
                val provider = providerConstructor.newInstance(webViewDelegate)

                val factoryProviderField = webViewFactoryClass.getDeclaredField("sProviderInstance")
                factoryProviderField.isAccessible = true
                // The field is static, so the target object is null; once set, the factory uses
                // this provider instance for new WebViews.
                factoryProviderField.set(null, provider)
                factoryProviderField.isAccessible = false
            } finally {
                StrictMode.setThreadPolicy(oldPolicy)
            }

            return WebView(context)
        }
    }
}

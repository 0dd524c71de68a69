/*
 * Runs a WebViewWrapper engine inside a content provider and acts on events that arrive as insert
 * calls. onCreate builds the engine once per process and wires its up, down, header and error
 * callbacks to EventBridge events. It also installs JSON reporters as the PeerLog crash and
 * breadcrumb handlers. insert reads an eventName and a string value from the ContentValues and
 * dispatches on the name, mostly forwarding fetch requests to the engine or answering with a
 * responseError. The companion holds the per-process state (the initialized flag and the retry
 * settings), which the down callback, onTrimMemory, shutdown and a failed onCreate change.
 */
package com.peer5.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import app.proxy.DebugConfig
import app.proxy.EventBridge
import app.proxy.PeerLog
import app.proxy.ProviderRegistry
import app.proxy.RecoverySource
import app.proxy.ShowDebugRunnable
import app.proxy.UrlRewriter
import app.proxy.WebViewWrapper
import app.proxy.WebviewRecoveryTask
import org.json.JSONObject

/**
 * Content provider that holds the webview engine and handles events sent from the main process.
 */
class Peer5Provider : ContentProvider() {
    /**
     * Stays null until onCreate finishes, and while it is null insert drops every event without a
     * reply.
     */
    @JvmField
    var engine: WebViewWrapper? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process, and a second
         * onCreate returns false once it is set.
         */
        @JvmField
        var initialized: Boolean = false
        /**
         * Cleared by a failed onCreate, by onTrimMemory and by shutdown, after which the down
         * callback no longer schedules recovery.
         */
        @JvmField
        var retryEnabled = true;
        /**
         * Delay in milliseconds for the next recovery attempt, and the down callback raises it to
         * 60000 after its first use.
         */
        @JvmField
        var retryDelay = 10000L

        /**
         * Runs when the class is first loaded, and on API 28 and above the suffix must be set
         * before any WebView is created in the process.
         */
        init {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) WebView.setDataDirectorySuffix("p5")
            } catch (e: Throwable) {
                captureError("Error setting webview data dir suffix", e)
            }
        }

        // Logs the error and hands it to the registered crash handler, guarding against re-entry.
        private fun captureError(msg: String, err: Throwable) {
            // Stack traces are printed only in debug mode, but the crash handler below is called
            // either way.
            if (DebugConfig.debugEnabled) {
                Log.e("Peer5", "$msg\n${Log.getStackTraceString(err)}")
            }
            val handler = PeerLog.crashHandler
            // The busy flag blocks re-entry, so if the handler itself fails into captureError it
            // is not called again.
            if (handler != null && !PeerLog.crashBusy) {
                try {
                    PeerLog.crashBusy = true
                    handler(msg, err)
                } catch (inner: Throwable) {
                    if (DebugConfig.debugEnabled) {
                        Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(inner))
                    }
                } finally {
                    // Reset in finally so that one failing handler call does not block later
                    // reports.
                    PeerLog.crashBusy = false
                }
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // A null eventName makes the cast fail, and the outer catch sends that to captureError
        // instead of throwing to the caller.
        if (values == null) {return null}

        val localEngine = this.engine
        if (localEngine != null) {
            try {
                val eventName = values["eventName"] as String
                var eventValue = values["value"]
                // Any value that is not a string, null included, is replaced by an empty string.
                if (eventValue !is String) { eventValue = "" }
                val message = "Peer5Provider: INSERT $uri -> $eventName = $eventValue"
                if (DebugConfig.debugEnabled) Log.v("Peer5", message)

                when (eventName) {
                    "request" -> {
                        try {
                            // a malformed request is reported back as an error for its request id
                            val req = EventBridge.parseFetchRequest(eventValue)
                            // If the engine is not ready, the request gets a WV_NOT_UP error, and
                            // reportRequestError also sends providerDown.
                            if (!localEngine.isReady) {
                                reportRequestError(req.requestId, "WV_NOT_UP")
                            }
                            else {
                                // Missing header keys fall back to empty strings, and lookups use
                                // lowercase keys only.
                                val ua = req.headers.getOrElse("user-agent") { "" }
                                val pCookie = req.headers.getOrElse("cookie") { "" }
                                // The raw event JSON is forwarded together with the parsed URL,
                                // and the lambda turns a forward failure into a responseError for
                                // the same request id.
                                localEngine.forwardRequest(eventValue, req.url, pCookie, ua) {
                                    reportRequestError(req.requestId, "forward error - $it")
                                }
                            }
                        }
                        catch (inner: Throwable) {
                            // When the JSON cannot be parsed, the request id is taken from the
                            // first URI path segment, and a missing or non-numeric segment falls
                            // through to the outer catch.
                            if (uri.pathSegments.size == 0) { throw Error("Missing path segment") }

                            val rqId = Integer.parseInt(uri.pathSegments[0])
                            reportRequestError(rqId, "Exception: ${inner.message}")
                        }
                    }
                    "activateDebug" -> {
                        DebugConfig.debugEnabled = true
                        // ShowDebugRunnable is posted to the main looper because WebView objects
                        // are used on the UI thread.
                        if (localEngine.webView != null) Handler(Looper.getMainLooper())
                                .post(ShowDebugRunnable)
                    }
                    "reportUX" -> localEngine.reportUserExperience(eventValue)
                    "onTrimMemory" -> onTrimMemory(Integer.parseInt(eventValue))
                    "wakeUp" -> PeerLog.logDebug("Got wake up call from main provider")
                    else -> PeerLog.logDebug("Received Unknown event $eventName")
                }
            } catch (e: Throwable) {
                captureError("error processing message from main process", e)
            }
        }
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (!ProviderRegistry.enabled) return
        try {
            super.onConfigurationChanged(newConfig)
            val providerCtx = context
            // Refreshes the application context held by EventBridge whenever the configuration
            // changes.
            if (providerCtx != null) EventBridge.setAppContext(providerCtx.applicationContext)
            PeerLog.logDebug("Peer5Provider onConfigurationChanged newConfig=$newConfig")
        } catch (e: Throwable) {
            captureError("Error while updating configuration", e)
        }
    }

    override fun onCreate(): Boolean {
        PeerLog.logDebug("Initialization of Peer5 Provider started")
        if (!ProviderRegistry.enabled) return false
        try {
            val ctx = context
            // Context must be present and the engine must not have been built already in this
            // process.
            if (ctx == null || initialized) { return false }

            val senderName = "peer5.main"

            // The authority hint and app context are set before the engine exists, so its
            // callbacks can send events right away.
            EventBridge.eventReporter.authorityHint = senderName
            EventBridge.setAppContext(ctx)
            try {
                PeerLog.verbose = (ctx.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (ignored: Throwable) {
            }
            PeerLog.crashHandler = ExceptionReporter
            PeerLog.breadcrumbHandler = BreadcrumbReporter

            val apiKey = UrlRewriter.readApiKey(ctx)
            // The construction time is kept so both callbacks can log how long the engine took to
            // come up or go down.
            val then = System.currentTimeMillis()
            val newEngine = WebViewWrapper(apiKey)
            newEngine.onAvailable = OnlineCallback(then)
            newEngine.onUnavailable = object : () -> Unit {
                override fun invoke() {
                    PeerLog.logWarning("Peer5 paused after ${System.currentTimeMillis() - then} ms")
                    EventBridge.sendEvent("providerDown", "")
                    if (retryEnabled) {
                        // The current delay is read before it is overwritten, so the first
                        // recovery waits 10000 ms and later ones wait 60000 ms.
                        val delay = retryDelay
                        retryDelay = 60000L
                        try {
                            newEngine.destroy()
                            // The dead engine is destroyed and a recovery task is posted, holding
                            // this provider and that engine, through a Handler bound to the
                            // calling thread's looper.
                            Handler().postDelayed(WebviewRecoveryTask(RecoverySource(this@Peer5Provider, newEngine)), delay)
                        } catch (e: Throwable) {
                            captureError("Error while setting webview retry", e)
                        }
                    }
                }
            }
            newEngine.onRequestHeaders = ResponseHeadersReporter
            newEngine.onRequestError = { requestId: Int, err: String -> reportRequestError(requestId, err) }
            newEngine.initialize(ctx)
            // engine and initialized are set only after initialize returns, so a throw leaves both
            // unset and insert ignores events.
            this.engine = newEngine
            initialized = true

            PeerLog.logDebug("Initialization of Peer5 completed successfully")
            return true
        } catch (e: Throwable) {
            // on failure, stop retrying and report the error
            retryEnabled = false
            captureError("Error initializing provider process", e)
        }
        return false
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (!ProviderRegistry.enabled) return
        PeerLog.logDebug("Peer5Provider onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (!ProviderRegistry.enabled) return
        val localEngine = engine
        if (localEngine == null) return
        // Only levels strictly between TRIM_MEMORY_RUNNING_LOW (10) and TRIM_MEMORY_UI_HIDDEN (20)
        // act: level 15 closes the engine, while 10 or 20 return early.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) return
        if (level <= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) return
        try {
            PeerLog.logDebug("Peer5Provider" + " onTrimMemory($level)")
            // Retry is cleared before closing, so any later down callback skips scheduling
            // recovery.
            retryEnabled = false
            localEngine.close()
        } catch (e: Throwable) {
            captureError("error in provider onTrimMemory", e)
        }
    }

    override fun shutdown() {
        super.shutdown()
        if (!ProviderRegistry.enabled) return
        val localEngine = engine
        if (localEngine == null) return
        PeerLog.logDebug("Peer5Provider shutdown")
        // Retry is disabled before close, as in onTrimMemory.
        retryEnabled = false
        localEngine.close()
    }


    /**
     * Sends JSON such as {"requestId":7,"msg":"WV_NOT_UP"} as a responseError, and both insert and
     * the engine's onRequestError call it.
     */
    fun reportRequestError(requestId: Int, msg:String){
        try {
            PeerLog.logDebug("Reporting hard error for request $requestId  $msg")
            val errJson = JSONObject()
            errJson.put("requestId", requestId)
            errJson.put("msg", msg)
            EventBridge.sendEvent("responseError", errJson.toString())
            // Only the not-ready error also signals providerDown, because the engine cannot serve
            // any request.
            if (msg == "WV_NOT_UP") EventBridge.sendEvent("providerDown", "")
        } catch (e: Throwable) {
            PeerLog.logError("Failure reportRequestError")
            captureError("failed reporting request error", e)
        }
    }

    //region URI query prepare
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Events enter only through insert, so this query returns no cursor and the other read and
        // write operations below do nothing.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
    //endregion

    //region outbound data callbacks
    object BreadcrumbReporter: (String, String) -> Unit {
        /**
         * Installed as PeerLog.breadcrumbHandler in onCreate, it wraps each log message and level
         * into a breadcrumb event.
         */
        override fun invoke(msg: String, level: String) {
            val json = JSONObject()
            json.put("msg", msg)
            json.put("level", level)
            EventBridge.sendEvent("breadcrumb", json.toString())
        }
    }

    object ExceptionReporter: (String, Throwable) -> Unit {
        /**
         * Installed as PeerLog.crashHandler and reached through captureError. If the throwable has
         * no message, the null put leaves errorMsg out of the JSON.
         */
        override fun invoke(msg: String, err: Throwable) {
            val json = JSONObject()
            json.put("msg", msg)
            json.put("errorMsg", err.message)
            json.put("errorStack", Log.getStackTraceString(err))
            EventBridge.sendEvent("eventException", json.toString())
        }
    }

    class OnlineCallback(private val then: Long) : () -> Unit {
        override fun invoke() {
            // Given the engine's construction time, it logs the startup time in milliseconds and
            // then announces providerUp.
            PeerLog.logWarning("Peer5 online after ${System.currentTimeMillis() - then} ms")
            EventBridge.sendEvent("providerUp", "")
        }
    }

    object ResponseHeadersReporter: (Int, Int, String, Map<String,String>) -> Unit{
        override fun invoke(
            requestId: Int,
            status: Int,
            responseUrl: String,
            headers: Map<String, String>
        ) {
            val json = JSONObject()
            json.put("requestId", requestId)
            json.put("status", status)
            json.put("responseUrl", responseUrl)
            // The header map becomes a nested JSON object inside the responseHeaders event, and
            // the engine's onRequestHeaders calls this with each response's status and URL.
            json.put("headers", JSONObject(headers))
            EventBridge.sendEvent("responseHeaders", json.toString())
        }
    }
    //endregion
}

package com.peer5.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ConditionVariable
import app.proxy.ActivateDebugAction
import app.proxy.ConnectionHandler
import app.proxy.DebugConfig
import app.proxy.EventBridge
import app.proxy.LocalHttpServer
import app.proxy.PeerLog
import app.proxy.RequestRouter
import app.proxy.SentryReporter
import java.io.IOException
import org.json.JSONObject

/**
 * The main process's side of the proxy, a content provider (authority "<app>.peer5.main") that the
 * platform creates when the app starts. It owns the local HTTP server and the request router,
 * hands requests for the WebView to Peer5Provider and takes its events back through insert.
 */
class Peer5Loader : ContentProvider() {

    companion object {
        /** An origin answered with a status the proxy passes on to the player. */
        class StatusCodeException(cause: IOException, val statusCode: Int) : IOException(cause)

        /** The proxy itself failed a request (unknown request id, WebView gone). */
        class ProxyException(cause: Throwable) : IOException(cause)

        /** Part of Peer5Provider's authority, which events to the WebView go to. */
        const val PROVIDER_AUTHORITY_HINT = "peer5.provider"

        val router = RequestRouter()
        private var server: LocalHttpServer? = null

        init {
            router.webviewRequestHandler = { request, id, resUrl ->
                val json = JSONObject()
                json.put("url", request.url)
                json.put("requestId", id)
                json.put("responseAddress", resUrl)
                json.put("headers", JSONObject(request.headers as Map<*, *>))
                // The request id rides in the path, so the provider can answer it even when the
                // payload does not parse.
                if (!EventBridge.eventReporter.sendEvent("request", json.toString(), "$id")) {
                    throw ProxyException(IOException("Peer5 provider not reachable"))
                }
            }
            router.webviewUnavailableCallback = { EventBridge.sendEvent("wakeUp", "") }
        }

        /** Ties the proxy to the app: events, error reports and their breadcrumbs. */
        fun attach(context: Context) {
            EventBridge.eventReporter.authorityHint = PROVIDER_AUTHORITY_HINT
            EventBridge.setAppContext(context)
            PeerLog.crashHandler = { msg, error -> SentryReporter.reportError(msg, error) }
            PeerLog.breadcrumbHandler = { msg, level -> SentryReporter.addBreadcrumb(msg, level) }
            SentryReporter.initialize(context)
        }

        /**
         * Starts the local server on the first call; returns its address once it listens. Each
         * connection is handled on its own thread, so a WebView body POST is taken while the
         * player's GET waits for it.
         */
        @Synchronized
        fun start(): String {
            if (server == null) {
                val listening = ConditionVariable()
                val newServer = LocalHttpServer()
                newServer.isDaemon = true
                newServer.onStarted = {
                    DebugConfig.localBaseAddress = newServer.serverUrl
                    listening.open()
                }
                newServer.onConnection = { socket ->
                    val handler = ConnectionHandler(socket, router)
                    handler.onDebugRequest = ActivateDebugAction
                    Thread(handler).start()
                }
                newServer.start()
                if (!listening.block(10000)) throw ProxyException(IOException("Local server did not start"))
                server = newServer
            }
            return DebugConfig.localBaseAddress!!
        }
    }

    override fun onCreate(): Boolean {
        val ctx = context ?: return false
        attach(ctx.applicationContext ?: ctx)
        return true
    }

    /** Events from Peer5Provider: answers to WebView requests, its state and its errors. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val eventName = values?.getAsString("eventName") ?: return null
        val eventValue = values.getAsString("value") ?: ""
        try {
            when (eventName) {
                "responseHeaders" -> {
                    val info = EventBridge.parseResponseInfo(eventValue)
                    router.onResponse(info.requestId, info.status, info.responseUrl, info.headers.toMutableMap())
                }
                "responseError" -> {
                    val error = EventBridge.parseMessageRequest(eventValue)
                    router.onError(error.requestId, error.message)
                }
                "providerUp" -> DebugConfig.webviewAllowed = true
                "providerDown" -> {
                    DebugConfig.webviewAllowed = false
                    router.failAll()
                }
                "breadcrumb" -> SentryReporter.addBreadcrumbFromJson(eventValue)
                "eventException" -> SentryReporter.reportJsError(eventValue)
                else -> PeerLog.logDebug("Received Unknown event $eventName")
            }
        } catch (e: Throwable) {
            PeerLog.logDebug("Error processing event $eventName: ${e.message}")
        }
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}

/*
 * Runs a blocking accept loop on a ServerSocket bound to a port the system picks, stores its
 * loopback URL in serverUrl, then calls onStarted. Each accepted socket gets a 20 second read
 * timeout and is handed to onConnection on this same thread, so the next accept waits until the
 * handler returns. When an error leaves the server socket closed, run() calls itself to bind a new
 * port, which replaces serverUrl and fires onStarted again. Errors other than socket errors are
 * logged and passed to PeerLog.crashHandler.
 */
package app.proxy

import android.annotation.SuppressLint
import android.util.Log
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException

class LocalHttpServer: Thread() {
    /**
     * Closing this socket from outside makes accept() throw, and the closed check below then
     * restarts the server on a new port.
     */
    var serverSocket: ServerSocket? = null
    var serverUrl: String? = null
    var onStarted: (()-> Unit)? = null
    /**
     * Must be assigned before the first client connects. Otherwise the access throws and that
     * connection goes to the generic error handler.
     */
    lateinit var onConnection: (Socket)->Unit

    @SuppressLint("NewApi")
    override fun run() {
        PeerLog.logDebug("HttpServer Start")
        try {
            val server = ServerSocket(0).also { serverSocket = it }
            PeerLog.logInfo("Server thread listening on port " + server.localPort)
            serverUrl = "http://127.0.0.1:" + server.localPort
            onStarted?.invoke()

            while (true) {
                try {
                    // The interrupt is only seen between connections, because accept() blocks
                    // until a client connects or the socket is closed.
                    if (Thread.interrupted()) {
                        if (this.isInterrupted) {
                            PeerLog.logWarningDebug("Interrupted HttpServer")
                        }

                        return
                    }

                    val localSocket = server.accept()
                    // Value in milliseconds; a read on this socket that waits longer than 20
                    // seconds throws SocketTimeoutException.
                    localSocket.soTimeout = 20000
                    this.onConnection(localSocket)
                } catch (ex: SocketException) {
                    // Ignored unless the server socket has been closed: run() then starts over on
                    // a new port, as below, instead of spinning on the closed socket.
                    if (server.isClosed) {
                        this.run()
                        return
                    }
                } catch (e: Throwable) {
                    if (DebugConfig.loggingEnabled) {
                        Log.e("Peer5", "Error while accepting connection\n${Log.getStackTraceString(e)}")
                    }
                    // Any other failure, including one thrown by onConnection, is logged and
                    // handed to the crash handler, and the loop keeps accepting.
                    val onCapturedException = PeerLog.crashHandler
                    // The flag guards against re-entering the callback while it is running
                    if (onCapturedException != null && !PeerLog.crashBusy) {
                        try {
                            PeerLog.crashBusy = true
                            onCapturedException("Error while accepting connection", e)
                        } catch (callbackError: Throwable) {
                            if (DebugConfig.loggingEnabled) {
                                Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(callbackError))
                            }
                        } finally {
                            PeerLog.crashBusy = false
                        }
                    }
                    if (server.isClosed) {
                        this.run()
                    }
                }
            }
        } catch (ex: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.e("Peer5", "In exception handler of run on the http server\n${Log.getStackTraceString(ex)}")
            }
            // Same guarded handoff as inside the loop, used for failures outside it, such as
            // binding the socket or an exception thrown by onStarted.
            val onCapturedException = PeerLog.crashHandler
            if (onCapturedException != null && !PeerLog.crashBusy) {
                try {
                    PeerLog.crashBusy = true
                    onCapturedException("In exception handler of run on the http server", ex)
                } catch (callbackError: Throwable) {
                    if (DebugConfig.loggingEnabled) {
                        Log.e("Peer5", "error in onCapturedException " + Log.getStackTraceString(callbackError))
                    }
                } finally {
                    PeerLog.crashBusy = false
                }
            }
        }
    }
}

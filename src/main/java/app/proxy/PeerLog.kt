/*
 * Centralizes Logcat output under the "Peer5" tag and forwards every message, whatever the debug
 * setting, to an optional breadcrumb handler. DebugConfig.debugEnabled gates most Logcat writes;
 * verbose affects only logWarning, and logWarningAlways ignores both. The crash handler and its
 * busy flag are held here for other classes to use.
 */
package app.proxy

import android.util.Log
import kotlin.math.min

/**
 * Internal logger - logs events (when [DebugConfig.debugEnabled]) and forwards them as breadcrumbs to
 * [breadcrumbHandler]; also holds the crash handler used to report captured exceptions.
 */
object PeerLog {
    /**
     * Number of playlists logPlaylist may still dump; each dump uses one, and ActivateDebugAction
     * resets it to 3.
     */
    var logLimit = 3
    var breadcrumbHandler: ((String, level: String) -> Unit)? = null
    var breadcrumbBusy = false

    var crashHandler: ((String, Throwable) -> Unit)? = null
    var crashBusy = false

    var verbose = false

    fun logPlaylist(playlistBytes: ByteArray) {
        if (logLimit > 0) {
            logLimit--
            logDebug("Digested Playlist (first 2000 bytes):\n" +
                    String(playlistBytes.copyOfRange(0, min(2000, playlistBytes.size)), Charsets.UTF_8) +
                    "\n-----------------\n\n")
        }
    }

    fun logInfo(msg: String) {
        if (DebugConfig.debugEnabled) Log.i("Peer5", msg)
        recordBreadcrumb(msg, "info")
    }

    fun logWarning(msg: String) {
        if (verbose || DebugConfig.debugEnabled) Log.i("Peer5", msg)
        recordBreadcrumb(msg, "warn")
    }

    fun logWarningAlways(msg: String) {
        Log.w("Peer5", msg)
        recordBreadcrumb(msg, "warn")
    }

    fun logWarningDebug(msg: String) {
        if (DebugConfig.debugEnabled) Log.w("Peer5", msg)
        recordBreadcrumb(msg, "warn")
    }

    fun logError(msg: String) {
        if (DebugConfig.debugEnabled) Log.e("Peer5", msg)
        recordBreadcrumb(msg, "error")
    }

    fun logDebug(msg: String) {
        if (DebugConfig.debugEnabled) Log.d("Peer5", msg)
        recordBreadcrumb(msg, "debug")
    }

    private fun recordBreadcrumb(msg: String, level: String) {
        breadcrumbHandler?.let {
            // breadcrumbBusy makes a message sent while the handler is running, such as one it
            // logs itself, be dropped instead of recursing. Exceptions from the handler never
            // reach the caller.
            if (!breadcrumbBusy) {
                try {
                    breadcrumbBusy = true
                    it(msg, level)
                } catch (e: Throwable) {
                    if (DebugConfig.debugEnabled) Log.e("Peer5", "error in onBreadcrumb ${Log.getStackTraceString(e)}")
                } finally {
                    breadcrumbBusy = false
                }
            }
        }
    }
}

/*
 * Runs on its own thread to fetch the remote filter JSON, pass it to
 * SentryReporter.applyRemoteConfig, then invoke the callback. SentryReporter.filterReady
 * coordinates the loaders. The first loader to run creates it and opens it after a successful
 * load, and later loaders wait on it instead of fetching again. The global file gets up to three
 * attempts a minute apart. An optional customer-specific file is then applied on top of it.
 */
package app.proxy

import android.os.ConditionVariable
import android.util.Log
import org.json.JSONObject
import java.net.URL

class FilterLoader(private val callback: () -> Unit): Runnable {
    companion object {
        /** Where the filter files live; the system property iptv.filters points at another server. */
        val baseUrl: String
            get() = System.getProperty("iptv.filters") ?: "https://sdk.filters.example/"
    }

    override fun run() {
        try {
            // Another loader has already started the fetch. Wait up to five minutes for it to open
            // the condition, and call back only if it did.
            if (SentryReporter.filterReady != null) {
                if (SentryReporter.filterReady!!.block(300000)) {
                    callback()
                }
                return
            }

            SentryReporter.filterReady = ConditionVariable()
            // The comparison happens before the decrement, so the loop runs with 3, 2 and 1, and
            // the count logged after each failure is 2, 1 and 0.
            var retries = 3
            while (retries-- > 0) {
                var loaded = false
                var error: Throwable? = null
                try {
                    val stream = URL(baseUrl + "assets/android-filter.json").readBytes()
                    val contents = String(stream, Charsets.UTF_8)
                    if (DebugConfig.loggingEnabled) {
                        Log.d("Peer5", "Loaded global filter JSON $contents")
                    }
                    SentryReporter.applyRemoteConfig(JSONObject(contents))
                    loaded = true
                } catch (e: Throwable) {
                    error = e
                }

                if (loaded) {
                    // The customer file is applied after the global one, so any key it contains
                    // overrides the global value.
                    if (SentryReporter.customerId.isNotEmpty()) {
                        try {
                            // Load additional customer specific filter
                            val stream = URL(baseUrl + "assets/android-filter_${SentryReporter.customerId}.json").readBytes()
                            val contents = String(stream, Charsets.UTF_8)
                            if (DebugConfig.loggingEnabled) {
                                Log.d("Peer5", "Loaded customer filter JSON $contents")
                            }
                            SentryReporter.applyRemoteConfig(JSONObject(contents))
                        } catch (_: Throwable) {
                            // Customer config file optional
                        }
                    }

                    // ignoreRegex is set only when a loaded file had an ignoredErrors string.
                    // Without it the condition stays closed and is not cleared, so waiting loaders
                    // time out and no callback runs.
                    if (SentryReporter.ignoreRegex != null) {
                        SentryReporter.filterReady!!.open()
                        callback()
                    } else {
                        if (DebugConfig.loggingEnabled) {
                            Log.d("Peer5", "Skipping callback, serverIgnoreRegex is empty after loading")
                        }
                    }
                    return
                } else {
                    if (DebugConfig.loggingEnabled) {
                        Log.d("Peer5", "Error fetching filter (retries $retries): ${Log.getStackTraceString(error)}")
                    }
                    // This sleep also follows the last failed attempt, delaying the reset below by
                    // one minute.
                    Thread.sleep(60000)
                }
            }
            // Every attempt failed: cleared so a later report starts a fresh fetch.
            SentryReporter.filterReady = null
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Error loading filter: ${Log.getStackTraceString(e)}")
            }
            SentryReporter.filterReady = null
        }
    }
}

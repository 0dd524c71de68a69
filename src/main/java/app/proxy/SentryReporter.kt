/*
 * Process-wide error reporter on the Sentry Android SDK. It sends at most one error per session
 * and at most one per frequencyMs window across sessions, and keeps the last send time in the
 * p5-err shared preferences. initialize must run first, since breadcrumbs and reports are dropped
 * until it does. A report that passes the local checks starts a FilterLoader thread, whose
 * callback checks the remote ignore regex and sampling rate before capturing. applyRemoteConfig is
 * how those remote values and the frequency reach this object.
 */
package app.proxy

import android.content.Context
import android.os.ConditionVariable
import android.util.Log
import com.peer5.sdk.SDKError
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.core.Breadcrumb
import io.sentry.core.Sentry
import io.sentry.core.SentryLevel
import java.lang.ref.WeakReference
import org.json.JSONObject

object SentryReporter {
    /**
     * Held weakly so the reporter does not keep the context alive. Preference reads and writes are
     * skipped once the context is collected.
     */
    private var contextRef: WeakReference<Context>? = null
    private var lastReportStamp: Long = 0L
    /**
     * This default holds until a remote frequency value replaces it: 7 × 24 × 60 × 60 × 1000 =
     * 604800000.
     */
    private var frequencyMs: Long = 604800000  // once per week max
    /**
     * Null means every error that passes the regex is reported. Otherwise 0.25 keeps about one
     * error in four, and 1 or more keeps all of them.
     */
    private var sampleRate: Double? = null
    private var reportedError = false // Only report one error per session
    var filterReady: ConditionVariable? = null
    private var initialized = false
    var customerId = ""
    var ignoreRegex: Regex? = null
    private var dsn: String = "https://" +
            "SENTRY_PUBLIC_KEY" +
            "@SENTRY_ORG_ID.ingest.sentry.io/SENTRY_PROJECT_ID"

    fun initialize(context: Context) {
        try {
            contextRef = WeakReference(context)
            // contextRef is refreshed on every call, but the setup below runs only once per
            // process.
            if (initialized) return

            loadLastReportStamp()
            customerId = UrlRewriter.readApiKey(context)
            SentryAndroid.init(context, SentryOptionsConfigurator)
            Sentry.setTag("customerId", customerId)
            initialized = true
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Error initializing sentry ${e.message}")
            }
        }
    }

    fun reportJsError(value: String) {
        try {
            val error = JSONObject(value)
            val msg = error["msg"] as String
            // The stack trace is emptied so the Java stack of this call is not attached. The
            // script's own stack is sent instead as a warning breadcrumb. Missing or non-string
            // keys throw and are only logged.
            val exception = Throwable(error["msg"] as String)
            exception.stackTrace = arrayOf()
            addBreadcrumb(error["errorStack"] as String, "warn")
            reportError(msg, exception)
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Failed parsing error ${e.message}")
            }
        }
    }

    fun addBreadcrumbFromJson(value: String) {
        try {
            val json = JSONObject(value)
            val msg = json.getString("msg")
            val level = json.getString("level")
            addBreadcrumb(msg, level)
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Error adding breadcrumb from json ${e.message}")
            }
        }
    }

    fun addBreadcrumb(msg: String, level: String) {
        try {
            // Breadcrumbs are dropped once an error has been sent, and before initialize has run.
            if (reportedError || !initialized) return
            val breadcrumb = Breadcrumb()
            // Any other level string, including "error", maps to DEBUG.
            breadcrumb.level = when (level) {
                "warn" -> SentryLevel.WARNING
                "info" -> SentryLevel.INFO
                else -> SentryLevel.DEBUG
            }
            breadcrumb.message = msg
            Sentry.addBreadcrumb(breadcrumb)
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Error adding breadcrumb ${e.message}")
            }
        }
    }

    fun reportError(msg: String, error: Throwable) {
        try {
            // With the default frequency, a stamp from three days ago gives 259200000, which is
            // below 604800000, so the error is ignored. A stored stamp of 0 gives the full current
            // time and passes.
            val timeSinceLastReport = System.currentTimeMillis() - lastReportStamp
            if (reportedError || !initialized || timeSinceLastReport < frequencyMs) {
                if (DebugConfig.loggingEnabled) {
                    Log.d("Peer5", "Ignoring error timeSinceLastReport:$timeSinceLastReport initialized:$initialized reportedError:$reportedError - $msg")
                }
                return
            }

            // The callback runs on the loader thread, and only after a load that set ignoreRegex.
            // If loading fails, the error is silently dropped.
            val loader = FilterLoader {
                val errorWithMessage = SDKError(msg, error)
                // Checked and set together: callbacks of errors raised at the same time run side by
                // side once the filter is ready, and only the first may report.
                val report = synchronized(this) { shouldReport(errorWithMessage).also { if (it) reportedError = true } }
                if (!report) {
                    if (DebugConfig.loggingEnabled) {
                        Log.d("Peer5", "Skipping error due to filter/sampling/frequency '$msg'")
                    }
                } else {
                    Sentry.captureException(errorWithMessage)
                    // The stamp is persisted so the frequency window also holds after the process
                    // restarts.
                    lastReportStamp = System.currentTimeMillis()

                    try {
                        contextRef?.get()
                            ?.getSharedPreferences("p5-err", Context.MODE_PRIVATE)
                            ?.edit()?.putLong("lastReportedErrorStamp", lastReportStamp)?.apply()
                    } catch (e: Throwable) {
                        if (DebugConfig.loggingEnabled) {
                            Log.d("Peer5", "Failed loading stored error tracker state ${e.message}")
                        }
                    }
                    if (DebugConfig.loggingEnabled) {
                        Log.d("Peer5", "Sent exception to Sentry: ${errorWithMessage.message}")
                    }
                }
            }
            Thread(loader).start()
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Failed reporting error: ${Log.getStackTraceString(e)}")
            }
        }
    }

    private fun shouldReport(error: SDKError): Boolean {
        if (reportedError) return false

        val stack = Log.getStackTraceString(error)
        // Matched against the full stack trace text of the SDKError, which includes its message
        // and its cause chain.
        if (ignoreRegex?.containsMatchIn(stack) == true) {
            return false
        }

        val sampleRateFinal = sampleRate ?: return true
        // Math.random() returns values in [0, 1). With sampling 0.3, a draw of 0.5 is dropped and
        // a draw of 0.2 is kept.
        if (Math.random() > sampleRateFinal) return false

        return true
    }

    fun applyRemoteConfig(config: JSONObject) {
        try {
            // Each key is read in its own try, so a missing or malformed key keeps the current
            // value without stopping the others. Negative numbers are ignored as well.
            val sampleRate = config.getDouble("sampling")
            if (sampleRate >= 0) {
                this.sampleRate = sampleRate
            }
        } catch (e: Throwable) {
        }

        try {
            val minInterval = config.getLong("frequency")
            if (minInterval >= 0) {
                this.frequencyMs = minInterval
            }
        } catch (e: Throwable) {
        }

        try {
            var ignoredErrors = config.getString("ignoredErrors")
            // ^$ matches only empty text, so it never matches a stack trace. It still gives
            // ignoreRegex a value, which FilterLoader needs before it opens its condition.
            if (ignoredErrors.isEmpty()) ignoredErrors = "^$" // Never ignore
            this.ignoreRegex = ignoredErrors.toRegex()
        } catch (e: Throwable) {
        }
    }

    object SentryOptionsConfigurator : Sentry.OptionsConfiguration<SentryAndroidOptions> {
        override fun configure(options: SentryAndroidOptions) {
            // These switches stop the SDK from installing its own ANR, uncaught exception and
            // native crash capture.
            options.isAnrEnabled = false
            options.release = "com.peer5.sdk.release@3.0.8"
            options.environment = "release"
            options.isEnableUncaughtExceptionHandler = false
            options.isEnableNdk = false
            // The system property iptv.sentry points reports at another server, such as a stand-in.
            options.dsn = System.getProperty("iptv.sentry") ?: dsn
        }
    }

    private fun loadLastReportStamp() {
        try {
            contextRef?.get()?.let {
                val shared = it.getSharedPreferences("p5-err", Context.MODE_PRIVATE)
                // A missing key yields 0, which lets the first report through the frequency check.
                lastReportStamp = shared.getLong("lastReportedErrorStamp", 0L)
            }
        } catch (e: Throwable) {
            if (DebugConfig.loggingEnabled) {
                Log.d("Peer5", "Failed loading stored error tracker state ${e.message}")
            }
        }
    }
}

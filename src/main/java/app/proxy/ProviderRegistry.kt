package app.proxy

import android.app.Application
import android.os.Build

/**
 * Peer5Provider runs its WebView engine only in the process the manifest gives it (":peer5");
 * anywhere else its callbacks do nothing.
 */
object ProviderRegistry {
    const val PROCESS_SUFFIX = ":peer5"

    val enabled: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                Application.getProcessName()?.endsWith(PROCESS_SUFFIX) == true
}

/*
 * Base activity that injects shared services through Koin, wraps its context with the stored
 * locale, and sets up logout and notification broadcast delegates as lifecycle observers in
 * onCreate. It observes self-care URL results, opening the browser or showing a toast, and
 * observes cleanup status without acting on it. Subclasses depend on onCreate having run, since
 * appName and both delegates are assigned there.
 */
package com.zenvelio.iptv.front.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.zenvelio.iptv.R
import com.zenvelio.iptv.broadcast.LogoutBroadcastDelegate
import com.zenvelio.iptv.broadcast.NotificationBroadcastDelegate
import com.zenvelio.iptv.data.DataExoHelper
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.RuntimeLocaleChanger
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.SelfCareResponse
import com.zenvelio.iptv.data.viewmodels.CleanupViewModel
import com.zenvelio.iptv.data.viewmodels.user.SelfCareUrlViewModel
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Text
import java.nio.charset.StandardCharsets
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

abstract class AppBaseActivity : AppCompatActivity() {

    internal val prefs by inject<Prefs>()

    internal val cachedData: CachedData by inject()

    internal val exoHelper: DataExoHelper by inject()

    internal val selfCareUrlViewModel: SelfCareUrlViewModel by viewModel()

    internal val cleanupViewModel: CleanupViewModel by viewModel()

    internal var logoutBroadcastDelegate: LogoutBroadcastDelegate? = null

    private var notificationBroadcastDelegate: NotificationBroadcastDelegate? = null

    lateinit var appName: String

    override fun attachBaseContext(newBase: Context?) {
        // attachBaseContext runs before onCreate, so the lazy prefs injection is first resolved at
        // this early point.
        super.attachBaseContext(RuntimeLocaleChanger.wrapContext(newBase, prefs))
    }

    fun appFlavor(): AppFlavor = AppFlavor.TOP_CHANNEL

    /**
     * True only when the activity is neither finishing nor destroyed; showMessage uses it to skip
     * toasts on a dying screen.
     */
    fun isAlive(activity: Activity): Boolean =
        !activity.isFinishing && !activity.isDestroyed

    internal fun loadResourceAsString(resourceId: Int): String =
        try {
            // Sizes the buffer from available(), fills it with a single read call, and decodes the
            // bytes as UTF-8.
            resources.openRawResource(resourceId).use { inputStream ->
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                String(buffer, StandardCharsets.UTF_8)
            }
        } catch (e: Exception) {
            // Any exception, such as an unknown resource id, is logged and turned into Text.EMPTY,
            // so callers never see it thrown.
            Timber.e(e)
            Text.EMPTY
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appName = getString(R.string.app_name)
        logoutBroadcastDelegate = LogoutBroadcastDelegate(this)
        notificationBroadcastDelegate = NotificationBroadcastDelegate(this)
        // The non-null assertions hold because both delegates were assigned just above.
        lifecycle.addObserver(logoutBroadcastDelegate!!)
        lifecycle.addObserver(notificationBroadcastDelegate!!)
        selfCareUrlViewModel.data.observe(this, Observer { resource ->
            when (resource) {
                is DataResource.Success -> {
                    val data = resource.body as SelfCareResponse?
                    if (data!!.selfCareUrl.isBlank()) {
                        // A blank URL means the option is unavailable; the text names
                        // appFlavor().value, which always comes from TOP_CHANNEL here.
                        showMessage("This option is only for " + appFlavor().value + " users")
                    } else {
                        Navigation.navigateToBrowser(this, data.selfCareUrl)
                    }
                }
                is DataResource.Error -> showMessage("Something went wrong!")
                is DataResource.Loading -> {
                }
                is DataResource.UnknownError -> showMessage("Unknown error!")
            }
        })
        // Every status branch is empty; the observer keeps the LiveData active while this activity
        // is started.
        cleanupViewModel.status.observe(this, Observer { resource ->
            when (resource) {
                is DataResource.Success -> {
                }
                is DataResource.Error -> {
                }
                is DataResource.Loading -> {
                }
                is DataResource.UnknownError -> {
                }
            }
        })
    }

    fun showMessage(message: String?) {
        // Null messages are dropped silently.
        if (message == null) return
        if (isAlive(this))
            // Posting to the main looper lets any thread call this; liveness is checked before
            // posting, not when the toast runs.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
    }
}

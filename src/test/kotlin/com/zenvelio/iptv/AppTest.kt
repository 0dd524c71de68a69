package com.zenvelio.iptv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RobolectricTestRunner
import backend.BackendServer
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Base of the tests that run the app as GssGoApplication starts it (Koin modules from the manifest's
 * application class) against the back-end stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /** One stand-in for the run; the iptv.backend setting points the app's endpoints at it. */
        val server: BackendServer by lazy {
            BackendServer.start(0).also { System.setProperty("iptv.backend", it.baseUrl()) }
        }
    }

    init {
        // Each Robolectric sandbox (e.g. another graphics mode) has its own server: point the app at
        // this test's one.
        System.setProperty("iptv.backend", server.baseUrl())
    }

    val app get() = RuntimeEnvironment.getApplication()

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    val prefs: Prefs get() = get()

    @After
    fun stopApp() = stopKoin()

    /** Setup and terms done, then the app's own login, which stores the session in Prefs. */
    fun logIn(user: String = "demo", password: String = "demo123") {
        prefs.isSetupCompleted = true
        prefs.areTermsAccepted = true
        runBlocking { get<UserRepository>().login(user, password, Platform.MOBILE) }
    }

    /** Starts the manifest's launcher activity and the activity it opens, as a user's tap does. */
    inline fun <reified T : Activity> startFromLauncher(): T {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val loader = start<Activity>(launcher)
        val opened = next(loader) ?: error("the launcher opened nothing")
        return start(opened) as T
    }

    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until background work has made the condition hold. With tickMs, each
     * round also moves Robolectric's clock, the one the players play on, that far on.
     */
    fun waitFor(timeoutMs: Long = 30_000, tickMs: Long = 0, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            if (tickMs > 0) shadowOf(Looper.getMainLooper()).idleFor(tickMs, TimeUnit.MILLISECONDS) else idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}

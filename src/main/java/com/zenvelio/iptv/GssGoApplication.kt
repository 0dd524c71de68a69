/*
 * Application entry point that starts Koin with the data and app modules and reapplies the saved
 * locale after configuration changes.
 */
package com.zenvelio.iptv

import android.app.Application
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.RuntimeLocaleChanger
import com.zenvelio.iptv.data.dataModule

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class GssGoApplication : Application() {

    /**
     * Resolved on first use, which must come after onCreate has called startKoin, since getKoin
     * has no context before that.
     */
    private val prefsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Prefs>()
    }

    init {
        // Runs in init, before onCreate, so vector drawables from resources work in compat views
        // before any activity starts.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the locale held in Prefs on every configuration change.
        RuntimeLocaleChanger.overrideLocale(this, prefsLazy.value)
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@GssGoApplication)
            modules(listOf(dataModule, appModule))
        }
    }

    override fun onTrimMemory(level: Int) {
        // Only these three levels request a garbage collection; every level, these included, is
        // still passed to the superclass.
        when (level) {
            TRIM_MEMORY_RUNNING_LOW -> {
                System.gc()
            }

            TRIM_MEMORY_RUNNING_CRITICAL -> {
                System.gc()
            }

            TRIM_MEMORY_MODERATE -> {
                System.gc()
            }
        }
        super.onTrimMemory(level)
    }

}

/*
 * Maps a chosen language name to a locale saved in Prefs. It applies the saved locale either by
 * updating context resources in place or by creating a configured context, and both paths also set
 * the JVM default locale.
 */
package com.zenvelio.iptv.data

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object RuntimeLocaleChanger {

    /**
     * Splits on underscores and drops trailing empty parts: "sr_RS" gives Locale("sr", "RS"), "de"
     * gives Locale("de"), and an empty string or null gives English. Parts past the second are
     * ignored.
     */
    private fun parseLocale(boundLocale: String?): Locale? {
        if (boundLocale == null) {
            return Locale.ENGLISH
        }
        val parsed = boundLocale.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val size = parsed.size
        val locale: Locale
        locale = when (size) {
            0 -> Locale.ENGLISH
            1 -> Locale(parsed[0])
            else -> Locale(parsed[0], parsed[1])
        }
        return locale
    }

    /**
     * Stores the locale's toString, e.g. "bs_BA" for Bosnian or "de" for German, which parseLocale
     * reads back. Unknown names store English, and a null prefs stores nothing.
     */
    fun changeLanguage(language: String?,prefs: Prefs?){
        val locale = when (language) {
            "Croatian" -> Locale("hr", "HR")
            "Bosanski" -> Locale("bs", "BA")
            "Serbian" -> Locale("sr", "RS")
            "Hrvatski" -> Locale("hr", "HR")
            "Srpski" -> Locale("sr", "RS")
            "Nemacki" -> Locale("de", "DE")
            "Makedonski" -> Locale("mk", "MK")
            "Albanian" -> Locale("sq", "AL")
            "Albanski" -> Locale("sq", "AL")
            "German" -> Locale.GERMAN
            "Bosnian" -> Locale("bs", "BA")
            "Macedonian" -> Locale("mk", "MK")
            else -> Locale.ENGLISH
        }

        prefs?.locale = locale.toString()
    }

    fun overrideLocale(context: Context,prefs: Prefs) {
        val boundLocale = parseLocale(prefs.locale) ?: Locale.getDefault()
        Locale.setDefault(boundLocale)
        val configuration =
            Configuration().apply {
                setLocale(boundLocale)
            }
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        // The application context keeps its own resources, so it is updated as well unless it is
        // the same object.
        if (context != context.applicationContext)
            context.applicationContext.resources.updateConfiguration(
                configuration,
                context.applicationContext.resources.displayMetrics
            )

    }

    /**
     * Unlike overrideLocale, this leaves the given context unchanged and returns a new configured
     * one; a null context yields null.
     */
    fun wrapContext(context: Context?, prefs: Prefs?): Context? {
        val boundLocale = parseLocale(prefs?.locale)
        if (boundLocale != null) {
            Locale.setDefault(boundLocale)
            val configuration =
                Configuration().apply {
                    setLocale(boundLocale)
                }
            return context?.createConfigurationContext(configuration)
        }
        return context
    }

}

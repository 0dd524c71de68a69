/*
 * Runs first-run language setup. On each resume it shows the language picker, or reattaches itself
 * to a picker that already exists. The chosen name becomes a Locale, which is stored in prefs with
 * setup marked completed, and the app then moves to the loader in login mode.
 */
package com.zenvelio.iptv.front.setup

import android.os.Bundle
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.RuntimeLocaleChanger
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.loader.LoaderActivity
import com.zenvelio.iptv.navigation.Navigation
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class SetupActivity : AppBaseActivity(), SelectLanguageDialogFragment.SelectLanguageDialogListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
    }

    override fun onLanguageChanged(language: String) {
        // Matches the display names from R.array.languages. Any other name, for example "English",
        // falls to Locale.ENGLISH. The stored value is the Locale's string form, such as "bs_BA"
        // or "de".
        val locale = when(language) {
            "German" -> Locale.GERMAN
            "Bosnian" -> Locale("bs","BA")
            "Macedonian" -> Locale("mk", "MK")
            "Albanian" -> Locale("sq","AL")
            "Serbian" -> Locale("sr","RS")
            "Croatian" -> Locale("hr", "HR")
            else -> Locale.ENGLISH
        }

        prefs.locale = locale.toString()
        prefs.isSetupCompleted = true
        RuntimeLocaleChanger.changeLanguage(language,prefs)
        Navigation.navigateToLoaderActivity(this,LoaderActivity.LoaderMode.LOGIN)

    }

    /**
     * Runs on every resume; a picker is shown unless one is already present, in which case that
     * picker gets this activity as its listener.
     */
    override fun onPostResume() {
        super.onPostResume()
        // A restored picker has lost its plain listener field, so it must be given this activity
        // again. The shared tag also stops a second picker being added on top of it.
        val existing = supportFragmentManager.findFragmentByTag("selectLanguage") as? SelectLanguageDialogFragment
        if (existing != null) {
            existing.setListener(this)
            return
        }
        val dialogFragment = SelectLanguageDialogFragment()
        dialogFragment.setListener(this)
        val args = Bundle()
        val choices = ArrayList<String>()
        val localesIdentifiers = resources.getStringArray(R.array.languages)
        Collections.addAll(choices,*localesIdentifiers)
        args.putStringArrayList("choices",choices)
        dialogFragment.arguments = args
        dialogFragment.show(supportFragmentManager,"selectLanguage")
    }
}

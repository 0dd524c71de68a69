/*
 * Shows the terms text in a web view, choosing the HTML file by the stored locale string, and can
 * let the user accept it. When the launching intent has show_check_mark true, the checkbox and a
 * two-tab bar appear, with tab 0 for the terms and tab 1 for the privacy policy. Checking the box
 * records acceptance in prefs and goes to the loader in login mode.
 */
package com.zenvelio.iptv.front.terms

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.loader.LoaderActivity
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.isVisible
import com.zenvelio.iptv.uiutils.LollipopFixedWebView
import java.util.Locale

class TermsActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
        setTitle(R.string.title_activity_terms)
        val bundle = intent?.extras
        bundle?.let {
            val showCheckMark = it.getBoolean("show_check_mark")
            findViewById<CheckBox>(R.id.therms_check_box)
                .visibility = if (showCheckMark) View.VISIBLE else View.GONE
        }

        val locale = prefs.locale
        // The substring checks run top to bottom and the first hit wins. "de" gives terms_ge and
        // "sq_AL" gives terms_sq, while "bs_BA", "hr_HR" and "sr_RS" match none and get terms_sr.
        val therms = when {
            locale.lowercase(Locale.ROOT).contains("en") -> loadResourceAsString(R.raw.terms_en)
            // Macedonian uses the English terms
            locale.lowercase(Locale.ROOT).contains("mk") -> loadResourceAsString(R.raw.terms_en)
            locale.lowercase(Locale.ROOT).contains("de") -> loadResourceAsString(R.raw.terms_ge)
            locale.lowercase(Locale.ROOT).contains("sq") -> loadResourceAsString(R.raw.terms_sq)
            else -> loadResourceAsString(R.raw.terms_sr)
        }

        // Uses the same order as the terms choice, but "de" maps to policy_en, so only "sq" and
        // the fallback locales get their own policy files.
        val privacy = if (locale.lowercase(Locale.ROOT).contains("en")){
            loadResourceAsString(R.raw.policy_en)
        }else if(locale.lowercase(Locale.ROOT).contains("mk")){
            loadResourceAsString(R.raw.policy_en)
        }else if(locale.lowercase(Locale.ROOT).contains("sq")){
            loadResourceAsString(R.raw.policy_sq)
        }else  if(locale.lowercase(Locale.ROOT).contains("de")){
            loadResourceAsString(R.raw.policy_en)
        }
        else{
            loadResourceAsString(R.raw.policy_sr)
        }

        // The tab bar follows the checkbox. When show_check_mark is false, only the terms text can
        // be reached and the title stays the plain terms title.
        if (findViewById<CheckBox>(R.id.therms_check_box).isVisible()) {
            val title = getString(R.string.title_activity_terms)
            val privacyTitle = getString(R.string.title_privacy_policy)
            this.title = "$title & $privacyTitle"
            (findViewById<TabLayout>(R.id.therms_table_layout))?.isVisible = true
        } else {
            findViewById<TabLayout>(R.id.therms_table_layout).visibility = View.GONE
        }

        // The terms page is loaded directly so it shows before any tab is tapped; the listener
        // only swaps the page on later selections.
        findViewById<LollipopFixedWebView>(R.id.terms_web).loadDataWithBaseURL(null,therms,"text/html", "UTF-8", null)
        findViewById<TabLayout>(R.id.therms_table_layout).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position){
                    0 -> findViewById<LollipopFixedWebView>(R.id.terms_web).loadDataWithBaseURL(null,therms,"text/html", "UTF-8", null)
                    1 -> findViewById<LollipopFixedWebView>(R.id.terms_web).loadDataWithBaseURL(null,privacy,"text/html", "UTF-8", null)
                }
            }

        })

        // Only checking the box has an effect; unchecking does nothing, and acceptance is never
        // cleared here.
        findViewById<CheckBox>(R.id.therms_check_box).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                prefs.areTermsAccepted = true
                Navigation.navigateToLoaderActivity(this, LoaderActivity.LoaderMode.LOGIN)
            }
        }

    }
}

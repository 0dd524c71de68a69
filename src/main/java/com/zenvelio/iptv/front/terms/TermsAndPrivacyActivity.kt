/*
 * Shows only the privacy policy, picking the HTML file by substring matches on the stored locale
 * string in the same order as the terms screen. "en", "mk" and "de" get policy_en, "sq" gets
 * policy_sq, and any other value, such as "sr_RS", gets policy_sr.
 */
package com.zenvelio.iptv.front.terms

import android.os.Bundle
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.uiutils.LollipopFixedWebView
import java.util.Locale

class TermsAndPrivacyActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_privacy)
        setTitle(R.string.title_privacy_policy)

        val locale = prefs.locale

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

        // If the layout has no view with this id, the nullable lookup means nothing is loaded and
        // no exception is raised.
        findViewById<LollipopFixedWebView?>(R.id.therms_web_view)?.loadDataWithBaseURL(null, privacy,"text/html", "UTF-8",null)
    }
}

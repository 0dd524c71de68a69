/*
 * Checks where the launcher sends a user, based on the stored preferences, and the first-run
 * screens on the way: the language choice in setup and the terms. launcherOpens starts the launch
 * activity and reads the screen it starts next. The tests change prefs between calls to walk
 * through each route, and read a web view's page back from the data last loaded into it.
 */
package com.zenvelio.iptv.front.start

import android.app.Activity
import android.widget.CheckBox
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.login.LoginActivity
import com.zenvelio.iptv.front.setup.SetupActivity
import com.zenvelio.iptv.front.terms.TermsActivity
import com.zenvelio.iptv.uiutils.LollipopFixedWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The launcher's routing, the first-run language choice and the terms. */
class StartRoutingTest : AppTest() {

    private val mainActivity = "com.zenvelio.iptv.front.main.MainActivity"

    /** The screen the launcher opens, by class name. */
    private fun launcherOpens(): String {
        // This is the launch intent of the app's own package, so the activity started is the one
        // the launcher would open. The !! calls fail the test if nothing is started.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return next(start<Activity>(launcher))!!.component!!.className
    }

    private fun LollipopFixedWebView.page() = shadowOf(this).lastLoadDataWithBaseURL.data

    @Test
    fun aStoredSessionGoesStraightToTheTvHome() {
        logIn()
        assertEquals(mainActivity, launcherOpens())
    }

    @Test
    fun launcherRoutesSetupThenTermsThenCodeVerificationThenLogin() {
        // The routes take precedence in this order: setup, then terms, then a pending code request
        // to code verification, and only then login.
        assertEquals(SetupActivity::class.java.name, launcherOpens())
        prefs.isSetupCompleted = true
        assertEquals(TermsActivity::class.java.name, launcherOpens())
        prefs.areTermsAccepted = true
        prefs.codeRequested = true
        assertEquals("com.zenvelio.iptv.front.newuser.CodeVerificationActivity", launcherOpens())
        prefs.codeRequested = false
        assertEquals(LoginActivity::class.java.name, launcherOpens())
    }

    @Test
    fun languageChosenAtFirstStartIsTheAppsLocale() {
        val setup = startFromLauncher<SetupActivity>()
        // Item 1 of the language list is German. Setup then passes through the loader to the
        // terms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // German
        val loader = start<Activity>(next(setup)!!)
        val terms = start<TermsActivity>(next(loader)!!)
        // The chosen language reaches both the resources' locale and the text of the terms page.
        assertEquals("de", terms.resources.configuration.locales[0].language)
        assertTrue(terms.findViewById<LollipopFixedWebView>(R.id.terms_web).page().contains("Nutzungsbedingungen"))
    }

    @Test
    fun termsAndPrivacyAreShownAndTickingTheBoxLeadsToLogin() {
        prefs.isSetupCompleted = true
        val terms = startFromLauncher<TermsActivity>()
        val web = terms.findViewById<LollipopFixedWebView>(R.id.terms_web)
        assertTrue(web.page().contains("Terms of use"))
        // Tab 1 loads the privacy policy into the same web view.
        terms.findViewById<TabLayout>(R.id.therms_table_layout).getTabAt(1)!!.select()
        assertTrue(web.page().contains("Privacy policy"))

        // Ticking the box stores acceptance at once. The screen then goes to the loader, which now
        // routes to login.
        terms.findViewById<CheckBox>(R.id.therms_check_box).isChecked = true
        assertTrue(prefs.areTermsAccepted)
        val loader = start<Activity>(next(terms)!!)
        assertEquals(LoginActivity::class.java.name, next(loader)!!.component!!.className)
    }
}

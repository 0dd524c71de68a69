/*
 * Runs sign-up, password reset and logout through the activities a user sees, against server.
 * Sign-up and reset start at the login screen, and logout starts from logIn. Each flow follows the
 * screens its steps open: opened waits for the next intent, and start launches it so the test can
 * go on typing and clicking there. Checks fall on both sides: the server's users, sessions and
 * sent codes, and stored preferences such as sid, userPassword and codeRequested.
 */
package com.zenvelio.iptv.front.start

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.broadcast.LogoutBroadcastDelegate
import com.zenvelio.iptv.front.login.LoginActivity
import com.zenvelio.iptv.front.login.RequestOTPBottomSheetFragment
import com.zenvelio.iptv.front.loader.LoaderActivity
import com.zenvelio.iptv.front.newuser.CodeVerificationActivity
import com.zenvelio.iptv.front.newuser.NewUserActivity
import com.zenvelio.iptv.front.password.PasswordChangeActivity
import com.zenvelio.iptv.front.terms.TermsAndPrivacyActivity
import com.zenvelio.iptv.navigation.Navigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Sign-up, forgotten password and logout, run from the screens a user sees. */
class AccountTest : AppTest() {

    private fun openLogin(): LoginActivity {
        // With setup done and terms accepted, the launcher's routing goes straight to the login
        // screen, as StartRoutingTest also checks.
        prefs.isSetupCompleted = true
        prefs.areTermsAccepted = true
        return startFromLauncher()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The next screen this one opens, once background work has led to it. */
    private fun opened(from: Activity): Intent {
        // The intent is caught inside the condition, so once waitFor returns it is set and the !!
        // below does not fail.
        var intent: Intent? = null
        waitFor { next(from)?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Null when no dialog has been shown yet, or when the latest one is not an AppCompat
     * AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    @Test
    fun signUpSendsTheOtpAndTheVerifiedCodeAndPasswordRegisterAndLogIn() {
        val login = openLogin()
        login.click(R.id.login_new_user_button)
        val newUser = start<NewUserActivity>(opened(login))
        val countries = newUser.findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)
        // The country list fills in later, so the test waits until the spinner has at least one
        // entry before using the form.
        waitFor { (countries.adapter?.count ?: 0) > 0 }

        newUser.type(R.id.new_user_phone_number_input_text, "69 555 1234")
        // Both agreement boxes are ticked before sign-up. The press then shows a dialog whose
        // positive button leads on to code verification.
        newUser.findViewById<CheckBox>(R.id.new_user_agree_contact).isChecked = true
        newUser.findViewById<CheckBox>(R.id.new_user_agree_terms_of_service).isChecked = true
        newUser.click(R.id.new_user_button_sign_up)
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val verification = start<CodeVerificationActivity>(opened(newUser))
        // The typed number "69 555 1234" is expected back as 00355 followed by its digits without
        // spaces, the form in which server.lastOtp is asked for the sent code.
        val phone = "00355695551234"
        // codeRequested is already set at this point, so a restart here would route to code
        // verification (see StartRoutingTest).
        assertTrue(prefs.codeRequested)
        val otp = server.lastOtp(phone)
        assertNotNull(otp)

        verification.type(R.id.verification_code_text_input, otp)
        verification.type(R.id.verification_password_first_input_text, "Fresh2025")
        verification.type(R.id.verification_password_second_input_text, "Fresh2025")
        // Verifying with the code and a repeated password registers the user and opens the loader.
        // It also logs in with a session whose id is stored as sid, and clears codeRequested
        // again.
        verification.click(R.id.verification_verify_user_button)
        assertEquals(LoaderActivity::class.java.name, opened(verification).component!!.className)
        assertTrue(server.hasUser(phone))
        assertTrue(server.hasSession(prefs.sid))
        assertFalse(prefs.codeRequested)
    }

    @Test
    fun forgottenPasswordRequestsAnOtpThenTheNewPasswordLogsIn() {
        val login = openLogin()
        login.click(R.id.login_forgot_pass_text)
        // idle lets the bottom sheet attach, so the single() lookup finds exactly one.
        idle()
        val sheet = login.supportFragmentManager.fragments.filterIsInstance<RequestOTPBottomSheetFragment>().single()
        val phone = "00381641234567"
        sheet.requireView().findViewById<EditText>(R.id.forgot_pass_input_text).setText(phone)
        sheet.requireView().findViewById<View>(R.id.forgot_pass_reset_button).performClick()
        // The reset request answers later, so the test waits for its dialog to show before
        // pressing the positive button.
        waitFor { latestDialog()?.isShowing == true }
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The activity is built through a controller rather than start, so that it can be
        // recreated below.
        val screen = Robolectric.buildActivity(PasswordChangeActivity::class.java, opened(login)).setup()
        screen.get().type(R.id.pass_change_input_sms_code_text, server.lastOtp(phone))
        screen.get().type(R.id.pass_change_input_new_password_first_input_text, "Rainy2025")
        screen.get().type(R.id.pass_change_input_new_password_second_input_text, "Rainy2025")
        // The device is turned before the button is pressed; what was typed stays
        val change = screen.recreate().get()
        change.click(R.id.pass_change_button)
        // After the change, the new password is stored as userPassword and the server holds the
        // session stored as sid.
        assertEquals(LoaderActivity::class.java.name, opened(change).component!!.className)
        assertEquals("Rainy2025", prefs.userPassword)
        assertTrue(server.hasSession(prefs.sid))
    }

    @Test
    fun logoutEndsTheServerSessionClearsLocalDataAndReturnsToLogin() {
        logIn()
        val sid = prefs.sid
        // These values are set only to see them reset by logout.
        prefs.adultAllowed = true
        prefs.selectedGroupPosition = 3
        val screen = start<TermsAndPrivacyActivity>(Intent(app, TermsAndPrivacyActivity::class.java))
        // What the drawer's logout item sends; the screen's own delegate receives it.
        LogoutBroadcastDelegate(screen).sendLogoutBroadcast()
        // idle lets the broadcast reach the screen before its next intent is read.
        idle()
        val toLoader = opened(screen)
        // The screen hands logout to the loader, marked by the LOGOUT mode extra.
        assertEquals(LoaderActivity.LoaderMode.LOGOUT, toLoader.getSerializableExtra(Navigation.LOADER_MODE_KEY))

        val loader = start<LoaderActivity>(toLoader)
        // The loader ends the server session, empties sid and opens login. The other local values
        // are cleared later, hence the wait for them.
        assertEquals(LoginActivity::class.java.name, opened(loader).component!!.className)
        assertFalse(server.hasSession(sid))
        assertEquals("", prefs.sid)
        waitFor { !prefs.adultAllowed && prefs.selectedGroupPosition == 0 }
    }
}

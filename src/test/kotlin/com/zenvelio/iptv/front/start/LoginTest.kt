/*
 * Checks the login form on the screen the launcher opens once setup and terms are done: a good
 * login, a rejected password, and the checks made before any request. submit fills both fields and
 * presses the button, and shownError reads the message of the latest alert. Each test judges the
 * outcome by the intent the screen started next and by the stored preferences.
 */
package com.zenvelio.iptv.front.start

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Logging in from the login screen the launcher opens. */
class LoginTest : AppTest() {

    private lateinit var login: LoginActivity

    @Before
    fun openLogin() {
        prefs.isSetupCompleted = true
        prefs.areTermsAccepted = true
        login = startFromLauncher()
    }

    private fun submit(username: String, password: String) {
        login.findViewById<EditText>(R.id.login_username_text).setText(username)
        login.findViewById<EditText>(R.id.login_password_text).setText(password)
        login.findViewById<View>(R.id.login_button).performClick()
    }

    /**
     * Null when no alert has been shown.
     */
    private fun shownError() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }

    @Test
    fun aStandInUserLogsInAndTheTvHomeOpens() {
        // This phone number and password belong to a user the server knows. Success opens
        // MainActivity, stores the username and keeps a session id that the server holds.
        submit("00355691234567", "demo123")
        var opened: Intent? = null
        waitFor { next(login)?.also { opened = it } != null }
        assertEquals("com.zenvelio.iptv.front.main.MainActivity", opened!!.component!!.className)
        assertTrue(server.hasSession(prefs.sid))
        assertEquals("00355691234567", prefs.username)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStaysOnLogin() {
        submit("00355691234567", "wrong")
        // The rejection arrives later, so the test waits for the alert. No screen opens, and sid
        // stays empty.
        waitFor { shownError() != null }
        assertEquals(login.getString(R.string.wrong_username_or_password), shownError())
        assertNull(next(login))
        assertEquals("", prefs.sid)
    }

    @Test
    fun emptyFieldsAndANameThatIsNoPhoneNumberAreCheckedBeforeAnyRequest() {
        // No wait is needed here: a blank password and a name that is not a phone number are both
        // reported at once, and no screen opens.
        submit("00355691234567", " ")
        assertEquals(login.getString(R.string.error_required_username_and_password), shownError())
        submit("demo", "demo123")
        assertEquals(login.getString(R.string.username_error), shownError())
        assertNull(next(login))
    }
}

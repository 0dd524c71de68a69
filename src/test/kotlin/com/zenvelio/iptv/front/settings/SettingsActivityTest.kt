/*
 * Drives the settings screen through its tabs as a user would, and checks the stored preferences
 * behind each control. openSettings starts the activity and selects a tab, then calls idle so the
 * tab's page exists before its views are looked up. enterPins fills and submits the PIN-change
 * form on the password tab, and adultPinDialog finds the PIN dialog that page shows. Each test
 * logs in first; the language and PIN tests reopen the screen to check what a fresh start keeps.
 */
package com.zenvelio.iptv.front.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.fragments.SwitchGroupPasswordDialogFragment
import com.zenvelio.iptv.front.settings.fragments.PasswordSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class SettingsActivityTest : AppTest() {

    /**
     * The tab index picks the page: these tests use 0 for language, 1 for login, 2 for passwords
     * and 3 for preview. idle lets the selected page settle before any of its views are looked up.
     */
    private fun openSettings(tab: Int): SettingsActivity {
        val settings = start<SettingsActivity>(Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java))
        settings.findViewById<TabLayout>(R.id.main_activity_tab_layout).getTabAt(tab)!!.select()
        idle()
        return settings
    }

    private fun SettingsActivity.enterPins(old: String, new: String, confirm: String) {
        findViewById<EditText>(R.id.password_old_text).setText(old)
        findViewById<EditText>(R.id.password_new_text).setText(new)
        findViewById<EditText>(R.id.password_confirm_text).setText(confirm)
        findViewById<Button>(R.id.password_set_button).performClick()
    }

    private fun SettingsActivity.adultPinDialog(): AlertDialog {
        // single() fails the test unless exactly one password page is attached. The dialog
        // fragment sits in that page's child fragment manager under its TAG, so the cast fails if
        // the dialog was never opened.
        val page = supportFragmentManager.fragments.filterIsInstance<PasswordSettingsFragment>().single()
        val fragment = page.childFragmentManager.findFragmentByTag(SwitchGroupPasswordDialogFragment.TAG)
                as SwitchGroupPasswordDialogFragment
        return fragment.dialog as AlertDialog
    }

    @Test
    fun anotherLanguageChangesTheTextsAndRememberLoginAndPreviewAreKept() {
        logIn()
        val settings = openSettings(0)
        // Picking Albanian stores the locale code at once. The dialog that follows is dismissed
        // with its negative button, which leaves this screen in place.
        settings.findViewById<RadioButton>(R.id.albanianButton).performClick()
        assertEquals("sq_AL", prefs.locale)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        settings.findViewById<TabLayout>(R.id.main_activity_tab_layout).getTabAt(1)!!.select()
        idle()
        // One click turns remember-me on, and the reopened screen below finds it checked.
        settings.findViewById<CheckBox>(R.id.rememberMeCheckBox).performClick()
        settings.findViewById<TabLayout>(R.id.main_activity_tab_layout).getTabAt(3)!!.select()
        idle()
        settings.findViewById<RadioButton>(R.id.preview_playback_never).performClick()

        // A second, fresh settings screen shows whether the choices outlived the first one: its
        // title and tab texts come out in the chosen language.
        val again = openSettings(1)
        assertEquals("Cilësimet", again.title.toString())
        assertEquals("Hyrja", again.findViewById<TabLayout>(R.id.main_activity_tab_layout).getTabAt(1)!!.text.toString())
        assertTrue(again.findViewById<CheckBox>(R.id.rememberMeCheckBox).isChecked)
        assertTrue(prefs.rememberMe)
        again.findViewById<TabLayout>(R.id.main_activity_tab_layout).getTabAt(3)!!.select()
        idle()
        assertTrue(again.findViewById<RadioButton>(R.id.preview_playback_never).isChecked)
        // The never option of preview playback is stored as 0.
        assertEquals(0, prefs.preview)
    }

    @Test
    fun adultContentAsksForThePinAndThePinCanBeChanged() {
        logIn()
        val settings = openSettings(2)
        val toggle = settings.findViewById<Button>(R.id.password_enable_adult_button)
        toggle.performClick()
        idle()
        // A wrong PIN leaves adult content locked and keeps the dialog open for another try. 12345
        // unlocks it, closes the dialog and relabels the toggle.
        val dialog = settings.adultPinDialog()
        dialog.findViewById<EditText>(R.id.switchGroupPassword).setText("54321")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(prefs.adultAllowed)
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.switchGroupPassword).setText("12345")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
        assertTrue(prefs.adultAllowed)
        assertEquals("Lock adult content", toggle.text.toString())

        val again = openSettings(2)
        // A PIN change takes the current PIN (here 12345) and the new one twice; afterwards the
        // stored adult PIN is 2468.
        again.enterPins("12345", "2468", "2468")
        assertEquals("2468", prefs.adultPass)
    }

    @Test
    fun thePinChangesOnlyWithTheCurrentPinAndAMatchingRepeat() {
        logIn()
        prefs.adultAllowed = true
        val settings = openSettings(2)

        // Both attempts leave the stored PIN at 12345. The first gives a wrong current PIN, and
        // the second a repeat (2469) that differs from the new PIN (2468).
        settings.enterPins("11111", "2468", "2468")
        assertEquals("12345", prefs.adultPass)
        settings.enterPins("12345", "2468", "2469")
        assertEquals("12345", prefs.adultPass)
    }
}

/*
 * Lets the user pick the app language with radio buttons, of which only Albanian and English are
 * shown. On view creation it reads the stored locale string, checks the matching button and
 * remembers that button's id. The change listener maps the checked id to a Locale and saves its
 * toString form. When the choice differs from the remembered id, a non-cancellable dialog offers
 * to log out, which clears the database and sends the logout broadcast, or to skip.
 */
package com.zenvelio.iptv.front.settings.fragments

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.base.BaseFragment
import com.zenvelio.iptv.front.settings.SettingsActivity
import java.util.Locale

class LanguageSettingsFragment : BaseFragment(R.layout.fragment_settings_language) {
    /**
     * Holds 0 when no stored locale matched, so the first pick in that case always shows the
     * warning.
     */
    private var selectedButtonId = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RadioButton>(R.id.albanianButton).visibility = View.VISIBLE
        requireView().findViewById<RadioButton>(R.id.englishButton).visibility = View.VISIBLE
        requireView().findViewById<RadioButton>(R.id.bosnianButton).visibility = View.GONE
        requireView().findViewById<RadioButton>(R.id.serbianButton).visibility = View.GONE
        requireView().findViewById<RadioButton>(R.id.croatianButton).visibility = View.GONE
        requireView().findViewById<RadioButton>(R.id.macedonianButton).visibility = View.GONE
        // Hidden buttons are still matched below, so a stored value for one of them checks an
        // invisible button.
        requireView().findViewById<RadioButton>(R.id.settings_german).visibility = View.GONE

        // The stored strings match the Locale.toString forms written by the listener, e.g.
        // Locale("sq", "AL") gives "sq_AL" and Locale.GERMAN gives "de"; an unknown value leaves
        // no button checked.
        val locale = prefs.locale
        if (locale.isNotEmpty()) {
            when (locale) {
                "sq_AL" -> {
                    selectedButtonId = R.id.albanianButton
                    // Checking here happens before the listener is attached below, so restoring
                    // the saved choice shows no dialog.
                    requireView().findViewById<RadioButton>(R.id.albanianButton)?.isChecked = true
                }
                "de" -> {
                    selectedButtonId = R.id.settings_german
                    requireView().findViewById<RadioButton>(R.id.settings_german)?.isChecked = true
                }
                "bs_BA" -> {
                    selectedButtonId = R.id.bosnianButton
                    requireView().findViewById<RadioButton>(R.id.bosnianButton)?.isChecked = true
                }
                "en" -> {
                    selectedButtonId = R.id.englishButton
                    requireView().findViewById<RadioButton>(R.id.englishButton)?.isChecked = true
                }
                "sr_RS" -> {
                    selectedButtonId = R.id.serbianButton
                    requireView().findViewById<RadioButton>(R.id.serbianButton)?.isChecked = true
                }
                "hr_HR" -> {
                    selectedButtonId = R.id.croatianButton
                    requireView().findViewById<RadioButton>(R.id.croatianButton)?.isChecked = true
                }
                "mk_MK" -> {
                    selectedButtonId = R.id.macedonianButton
                    requireView().findViewById<RadioButton>(R.id.macedonianButton)?.isChecked = true
                }
            }
        }
        requireView().findViewById<RadioGroup>(R.id.languageSelection)?.setOnCheckedChangeListener { _, checkedId ->
            run {
                // English is the fallback for any id not listed, e.g. -1 when the group has no
                // checked button.
                var locale = Locale.ENGLISH
                when (checkedId) {
                    R.id.albanianButton -> locale = Locale("sq", "AL")
                    R.id.englishButton -> locale = Locale.ENGLISH
                    R.id.bosnianButton -> locale = Locale("bs", "BA")
                    R.id.serbianButton -> locale = Locale("sr", "RS")
                    R.id.croatianButton -> locale = Locale("hr", "HR")
                    R.id.macedonianButton -> locale = Locale("mk", "MK")
                    R.id.settings_german -> locale = Locale.GERMAN
                }
                // Saved on every change and before the dialog, so choosing skip still keeps the
                // new language.
                prefs.locale = locale.toString()
                // let's warn the user only when he selects new language
                if (selectedButtonId != checkedId) {
                    // Updated before the dialog opens, so the same choice will not warn a second
                    // time.
                    selectedButtonId = checkedId
                    // The user must pick a button; logout runs only while the fragment has a
                    // context, and each step is skipped if the host is not of the cast type.
                    AlertDialog.Builder(requireActivity())
                            .setMessage(R.string.hint_language_change_requirement)
                            .setTitle(R.string.label_warning)
                            .setCancelable(false)
                            .setPositiveButton(
                                    R.string.logout_text
                            ) { _, _ ->
                                if (context != null) {
                                    (activity as? SettingsActivity)?.cleanupViewModel?.clearDb()
                                    (activity as? AppBaseActivity)?.logoutBroadcastDelegate?.sendLogoutBroadcast()
                                }
                            }
                            .setNegativeButton(R.string.skip_text, null)
                            .show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

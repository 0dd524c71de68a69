/*
 * Binds the remember-me checkbox to prefs.rememberMe: every toggle writes the preference at once,
 * and onResume re-reads it so the box matches the stored value whenever the page becomes visible
 * again.
 */
package com.zenvelio.iptv.front.settings.fragments

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.BaseFragment

class LoginSettingsFragment : BaseFragment(R.layout.fragment_settings_login) {

    override fun onResume() {
        super.onResume()
        // The listener is already attached at this point, so a changed value is written straight
        // back to the same preference.
        requireView().findViewById<CheckBox>(R.id.rememberMeCheckBox)?.isChecked = prefs.rememberMe
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CheckBox>(R.id.rememberMeCheckBox)?.setOnCheckedChangeListener { _, isChecked ->
            prefs.rememberMe = isChecked
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Supplies the four settings pages to a pager by position, building a new fragment on each getItem
 * call. Only the page in view is resumed, so onResume work such as the password rule setup runs
 * when that page becomes current.
 */
package com.zenvelio.iptv.front.settings.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zenvelio.iptv.front.base.BaseFragment

class SettingsPagerAdapter(fm: FragmentManager)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        lateinit var fragment: BaseFragment

        when (position) {
            0 -> fragment = LanguageSettingsFragment()
            1 -> fragment = LoginSettingsFragment()
            2 -> fragment = PasswordSettingsFragment()
            3 -> fragment = PreviewSettingsFragment()
            else -> throw Exception("unknown fragment")
        }

        return fragment
    }

    override fun getCount(): Int {
        // Must match the positions handled in getItem; any other position throws.
        return 4
    }
}

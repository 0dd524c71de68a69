/*
 * Reflects the stored preview playback mode in three radio buttons and writes each new user choice
 * back to prefs.preview. The buttons are set first and the change listener is attached afterwards,
 * so loading the stored value does not write it back. A stored value outside the three DataConst
 * modes checks no button.
 */
package com.zenvelio.iptv.front.settings.fragments

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.DataConst
import com.zenvelio.iptv.front.base.BaseFragment

class PreviewSettingsFragment : BaseFragment(R.layout.fragment_settings_preview) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Preview modes: 0 = never, 1 = only on Wi-Fi, 2 = always
        when (prefs.preview) {
            DataConst.MODE_NO_PLAYBACK -> {
                // Each lookup uses a safe call, so a button missing from the layout is skipped
                // rather than failing.
                requireView().findViewById<RadioButton>(R.id.preview_playback_never)?.isChecked = true
                requireView().findViewById<RadioButton>(R.id.preview_playback_only_on_wifi)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.preview_playback_always)?.isChecked = false
            }
            DataConst.MODE_ONLY_WIFI_PLAYBACK -> {
                requireView().findViewById<RadioButton>(R.id.preview_playback_never)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.preview_playback_only_on_wifi)?.isChecked = true
                requireView().findViewById<RadioButton>(R.id.preview_playback_always)?.isChecked = false
            }
            DataConst.MODE_ALWAYS_PLAYBACK -> {
                requireView().findViewById<RadioButton>(R.id.preview_playback_never)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.preview_playback_only_on_wifi)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.preview_playback_always)?.isChecked = true
            }
        }

        requireView().findViewById<RadioGroup>(R.id.preview_playback_selection)?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Always is the fallback: any checked id other than never or only-on-Wi-Fi, the
                // always button included, stores MODE_ALWAYS_PLAYBACK.
                var previewType = DataConst.MODE_ALWAYS_PLAYBACK

                when (checkedId) {
                    com.zenvelio.iptv.topcnannel.R.id.preview_playback_never -> previewType = DataConst.MODE_NO_PLAYBACK
                    com.zenvelio.iptv.topcnannel.R.id.preview_playback_only_on_wifi -> previewType = DataConst.MODE_ONLY_WIFI_PLAYBACK
                }

                // Written on every change, so the choice is saved without a confirm step.
                prefs.preview = previewType
            }
        })
    }
}

/*
 * Fills the account tab from the account info cached on InfoActivity, plus the app version,
 * Android release and device brand and model read from the system. updateFragmentView runs on
 * every onResume, which also follows each adapter rebuild after new data arrives. onViewCreated
 * shows the terms and privacy container and wires its two buttons to Navigation.
 */
package com.zenvelio.iptv.front.info.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.remote.responses.RegionCode
import com.zenvelio.iptv.front.info.InfoActivity
import com.zenvelio.iptv.navigation.Navigation
import timber.log.Timber
import android.content.pm.PackageManager

class AccountTabFragment : BaseInfoPageFragment(R.layout.fragment_info_account) {

    override fun updateFragmentView() {
        // Skips the update when the fragment has no activity or its activity is finishing or
        // destroyed, because requireActivity and requireView below would fail or touch a dying UI.
        if (null == activity || activity?.isFinishing == true || activity?.isDestroyed == true) return
        val info = (requireActivity() as InfoActivity).cachedData?.info
        info?.let { data ->
            prefs.username = data.login ?: ""
            requireView().findViewById<MaterialTextView>(R.id.accountInfoUserText).apply {
                text = prefs.username
            }
            data.region?.let { countryId ->
                requireView().findViewById<MaterialTextView>(R.id.accountInfoRegionText).apply {
                    // If the code matches no RegionCode, the safe call yields null and the region
                    // text is cleared.
                    text = RegionCode.fromCode(countryId)?.region
                }
            }
        }
        // This block runs even when no account info is cached. If the package lookup throws, the
        // exception is logged and the three version fields keep their previous text.
        try {
            val packageInfo =
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            requireView().findViewById<MaterialTextView>(R.id.applicationVersionText).apply {
                text = packageInfo.versionName
            }
            requireView().findViewById<MaterialTextView>(R.id.androidVersionText).apply {
                text = Build.VERSION.RELEASE
            }
            requireView().findViewById<MaterialTextView>(R.id.phoneModelText).apply {
                text = String.format("%s / %s", Build.BRAND, Build.MODEL)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.terms_and_privacy_container).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatButton>(R.id.tcButton).apply {
            setOnClickListener {
                Navigation.navigateToTermsActivity(requireActivity(), false)
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.ppButton).apply {
            setOnClickListener {
                Navigation.navigateToTermsAndPrivacyActivity(requireActivity())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        updateFragmentView()
    }
}

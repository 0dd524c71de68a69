/*
 * Fills the payment tab's text views from the payment details cached on the hosting InfoActivity.
 * The fragment refreshes them each time it resumes, through the updateFragmentView override.
 */
package com.zenvelio.iptv.front.info.fragments

import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.info.InfoActivity

class PaymentTabFragment : BaseInfoPageFragment(R.layout.fragment_info_payment) {

    override fun onResume() {
        super.onResume()
        // Re-reads the cache on every resume, so the views match whatever the cache holds when the
        // page is shown again.
        updateFragmentView()
    }

    override fun updateFragmentView() {
        // The safe cast and chained calls give null if the host is not an InfoActivity, or if the
        // cached data, info or payment is absent; then no view changes.
        val paymentInformation = (activity as? InfoActivity)?.cachedData?.info?.payment
        if (paymentInformation != null) {

            // Each null field is skipped, so its view keeps its earlier or layout-defined text
            // rather than being cleared.
            if (paymentInformation.accountOwner != null) {
                requireView().findViewById<MaterialTextView>(R.id.paymentInfoAccountOwnerText).text =
                    paymentInformation.accountOwner

            }
            if (paymentInformation.company != null) {
                requireView().findViewById<MaterialTextView>(R.id.paymentInfoCompanyText).text =
                    paymentInformation.company
            }
            if (paymentInformation.iban != null) {
                requireView().findViewById<MaterialTextView>(R.id.paymentInfoIBANText).text =
                    paymentInformation.iban
            }
            if (paymentInformation.bic != null) {
                requireView().findViewById<MaterialTextView>(R.id.paymentInfoBICText).text =
                    paymentInformation.bic
            }
            if (paymentInformation.bank != null) {
                requireView().findViewById<MaterialTextView>(R.id.paymentInfoBankText).text =
                    paymentInformation.bank
            }

        }
    }

    override fun onDestroyView() {


        super.onDestroyView()
    }


}

/*
 * Shows a bottom sheet where the user enters a phone number to request a password-change SMS code.
 * A click on the reset button checks the text locally and then hands it to
 * OTPViewModel.requestOtpFor. The answer comes back through otpViewModel.data, where the response
 * string of a successful body picks which AlertDialog appears. Each AlertDialog built here is
 * stored in the alertDialog field, and onDestroy dismisses the one held there. The show listener
 * installed in onActivityCreated opens the sheet fully expanded, and saved preferences can prefill
 * the field with the remembered username.
 */
package com.zenvelio.iptv.front.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.viewmodels.user.OTPViewModel
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.hideSoftKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.zenvelio.iptv.front.password.DialogButtonListener
import unnamed.RequestPassChangeClickListener
import kotlin.math.roundToInt

class RequestOTPBottomSheetFragment : BottomSheetDialogFragment() {

    private val otpViewModel: OTPViewModel by viewModel()
    private val prefs: Prefs by inject()
    /**
     * Holds the most recently built AlertDialog. Each new dialog overwrites this reference, so
     * onDestroy can dismiss only the latest one.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set from the input field on every reset-button click, and becomes an empty string when the
     * field or its text is missing. Internal visibility lets code elsewhere in the module read the
     * last entered value.
     */
    internal var username: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_request_otp, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isClickable = false

        dialog?.setOnShowListener { dialog ->
            dialog as BottomSheetDialog
            val bottomSheetInternal = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetInternal?.let {
                val behaviour = dialog.behavior
                val height = (450f * (view.context.resources.displayMetrics.density / 160f)).roundToInt()
                behaviour.peekHeight = height
                it.parent.parent.requestLayout()
            }
        }

        // Only a Success whose body.success is true produces a dialog, and only for the three
        // response strings matched below. Any other string leaves the screen unchanged, as do the
        // Loading, Error and UnknownError states.
        otpViewModel.data.observe(this) { data ->
            when (data) {
                is DataResource.Success -> {
                    if (data.body.success) {
                        when (data.body.response) {
                            "REQUEST_PASSWORD_CHANGE_USER_DOES_NOT_EXIST" -> {
                                alertDialog = AlertDialog
                                        .Builder(requireContext())
                                        .setMessage(getString(R.string.sms_code_user_error))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", DialogButtonListener.passwordMismatchListener)
                                        .create()
                                alertDialog?.show()
                            }
                            "REQUEST_PASSWORD_CHANGE_SUCCESS" -> {
                                alertDialog = AlertDialog
                                        .Builder(requireContext())
                                        .setMessage(getString(R.string.sms_code_sent))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", RequestPassChangeClickListener(this))
                                        .create()
                                alertDialog?.show()
                            }
                            "REQUEST_PASSWORD_CHANGE_FAILED" -> {
                                alertDialog = AlertDialog
                                        .Builder(requireContext())
                                        .setMessage(getString(R.string.sms_code_sending_failed))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", DialogButtonListener.passwordLengthListener)
                                        .create()
                                alertDialog?.show()
                            }
                        }
                    }
                }
                is DataResource.Loading -> {}
                is DataResource.Error -> {}
                is DataResource.UnknownError -> {}
            }
        }

        view.findViewById<AppCompatButton>(R.id.forgot_pass_reset_button)?.setOnClickListener {
            username = view.findViewById<TextInputEditText>(R.id.forgot_pass_input_text)?.text?.toString() ?: ""
            // The checks run in order: blank input first, then the prefix check, and only input
            // that passes both is sent. For example, "0044…" reaches requestOtpFor, while "+44…"
            // stops at the username_error dialog.
            when {
                // check if the username is not null or blank
                username.isNullOrBlank() -> {
                    alertDialog = AlertDialog
                            .Builder(requireContext())
                            .setMessage(R.string.field_phone_number_required_error)
                            .setCancelable(false)
                            .setPositiveButton("OK", DialogButtonListener.smsCodeEmptyListener)
                            .create()
                    alertDialog?.show()
                }
                // check if we have valid msisdn
                !(username!!.startsWith("00")) -> {
                    alertDialog = AlertDialog
                            .Builder(requireContext())
                            .setMessage(getString(R.string.username_error))
                            .setCancelable(false)
                            .setPositiveButton("OK", DialogButtonListener.passwordMismatchListener)
                            .create()
                    alertDialog?.show()
                }
                else -> {
                    otpViewModel.requestOtpFor(username!!)
                    hideSoftKeyboard()
                }
            }

        }
        view.findViewById<AppCompatImageView>(R.id.forgot_pass_exit)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<MaterialTextView>(R.id.forgot_pass_sign_up_text)?.setOnClickListener {
            Navigation.navigateToNewUserActivity(requireActivity())
        }
        // When rememberMe is set, the field starts out with the stored username, so the user can
        // send it without typing.
        if (prefs.rememberMe) view.findViewById<TextInputEditText>(R.id.forgot_pass_input_text)?.setText(prefs.username)
        // Focus starts on the reset button rather than on the text field.
        view.findViewById<AppCompatButton>(R.id.forgot_pass_reset_button)?.requestFocus()
    }

    /**
     * Looks up the Material sheet container by its id and sets its behavior to STATE_EXPANDED. The
     * !! throws if the dialog has no such view. The object holds no state, so one instance serves
     * every dialog.
     */
    private object ExpandOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            val sheetDialog = dialog as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Installs ExpandOnShowListener on the fragment's dialog. A Dialog keeps a single show
     * listener, so this assignment, made after onViewCreated, is the one in force when the sheet
     * appears.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let {
            it.setOnShowListener(ExpandOnShowListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops an AlertDialog built on this fragment's context from staying on
        // screen after the fragment is destroyed. Clearing the field then drops the reference.
        if(alertDialog!=null){
            alertDialog?.dismiss()
            alertDialog = null
        }
    }

    companion object{
        /**
         * Creates the sheet without an arguments bundle.
         */
        fun newInstance(): RequestOTPBottomSheetFragment {
            return RequestOTPBottomSheetFragment()
        }
    }
}

/*
 * Runs the new-user step where the user types an SMS verification code and a password, or asks for
 * the code to be sent again. Button clicks check the inputs and call the top-channel verify or
 * sign-up view models. The observers set up in onCreate handle the replies: a successful
 * verification saves the password and the remember-me flag, clears code_required and starts a
 * login. A successful login may send a support-call acceptance and activate a saved promo code
 * before moving on to the loader screen. Replies are shown in dialogs, and the latest tracked one
 * is kept in alertDialog.
 */
package com.zenvelio.iptv.front.newuser

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.SignUpCode
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel
import com.zenvelio.iptv.data.viewmodels.user.LoginViewModel
import com.zenvelio.iptv.data.viewmodels.user.SignUpTopChannelViewModel
import com.zenvelio.iptv.data.viewmodels.user.SignUpViewModel
import com.zenvelio.iptv.data.viewmodels.user.SupportCallAcceptanceViewModel
import com.zenvelio.iptv.data.viewmodels.user.VerifySignUpTopChannelViewModel
import com.zenvelio.iptv.data.viewmodels.user.VerifySignUpViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.password.DialogButtonListener
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.hideSoftKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import unnamed.Helpers
import unnamed.LambdaObserver
import unnamed.ResponseDialogRunnable
import unnamed.StartLoaderAfterPromoCallback

class CodeVerificationActivity : AppBaseActivity() {

    private val loginViewModel: LoginViewModel by viewModel()
    private val verifySignUpViewModel: VerifySignUpViewModel by viewModel()
    private val verifySignUpTopChannelViewModel: VerifySignUpTopChannelViewModel by viewModel()
    private val signUpViewModel: SignUpViewModel by viewModel()
    private val signUpTopChannelViewModel: SignUpTopChannelViewModel by viewModel()
    private val supportCallAcceptanceViewModel: SupportCallAcceptanceViewModel by viewModel()
    private val activatePromoCodeViewModel: ActivatePromoCodeViewModel by viewModel()

    /**
     * The three input fields below are filled by ButtonClickListener action 0 and read later by
     * the verification observers. password starts as an empty string while the other two start as
     * null.
     */
    private var verificationCode: String? = null
    private var password: String? = ""
    private var confirmPassword: String? = null

    private var alertDialog: AlertDialog? = null

    /**
     * Removes the code_required preference before returning to the loader, so leaving this screen
     * with Back drops that flag.
     */
    override fun onBackPressed() {
        prefs.remove("code_required")
        Navigation.startLoaderActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_code_verification)

        setTitle(getString(R.string.title_new_user))

        // Action 0 checks the inputs and submits the code. Action 1 asks for a new code. The
        // observers below handle both replies.
        findViewById<AppCompatButton>(R.id.verification_verify_user_button)?.setOnClickListener(ButtonClickListener(0, this))

        findViewById<AppCompatButton>(R.id.verification_resend_code_button)?.setOnClickListener(ButtonClickListener(1, this))

        loginViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // The support-call request is sent without waiting for it. Its observer
                    // further down clears the preference only when the request succeeds.
                    if (prefs.acceptSupportContact) {
                        supportCallAcceptanceViewModel.supportCallAcceptance()
                    }
                    val promoCode = prefs.promoCodeOnRegister
                    // With a saved promo code, navigation waits for the activation reply, handled
                    // in the activatePromoCodeViewModel observer. Without one, the app goes
                    // straight to the loader.
                    if (promoCode.isNotEmpty()) {
                        activatePromoCodeViewModel.activateBy(promoCode)
                    } else {
                        Navigation.startLoaderActivity(this)
                    }
                }
                is DataResource.Error -> {
                    // An error code of -1 still moves on to the loader. Any other code shows an
                    // error notification with empty text.
                    when (resource.code) {
                        -1 -> Navigation.startLoaderActivity(this)
                        else -> {
                            DialogManager.showErrorNotification(this, Text.EMPTY)
                        }
                    }
                }
                is DataResource.Loading -> {

                }
                is DataResource.UnknownError -> Timber.d(getString(R.string.network_error))
            }
        })

        verifySignUpViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // In this flow the verification code itself is stored and sent as the
                    // password. A null username is saved as empty text, but the raw, possibly
                    // null, value is what goes to the login call.
                    val username: String? = resource.body.username
                    prefs.username = username ?: Text.EMPTY
                    prefs.userPassword = verificationCode ?: ""
                    prefs.rememberMe = true
                    prefs.remove("code_required")
                    loginViewModel.attemptLoginFor(Platform.MOBILE, username, verificationCode)
                }
                is DataResource.Error -> {
                    // A missing message falls back to an empty string. The dialog is posted
                    // through runOnUiThread.
                    val error = resource.body?.msg?.en ?: ""
                    runOnUiThread(ResponseDialogRunnable(this, error))
                }
                is DataResource.Loading -> {

                }

                is DataResource.UnknownError -> {
                    Helpers.showStringResourceDialog(this, R.string.network_error, "getString(R.string.network_error)", this)
                }
            }
        })

        verifySignUpTopChannelViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // UNKNOWN_ERROR and PACKAGE_NOT_FOUND show the same dialog. Codes not listed
                    // here are ignored.
                    when (resource.body.message) {
                        SignUpCode.UNKNOWN_ERROR,
                        SignUpCode.PACKAGE_NOT_FOUND -> Helpers.showStringResourceDialog(this, R.string.unknown_error, "getString(R.string.unknown_error)", this)
                        SignUpCode.REGISTRATION_SUCCESS -> {
                            // Saves the password the user typed, then logs in with the stored
                            // username and that same saved password. The reply reaches the
                            // loginViewModel observer above.
                            prefs.userPassword = password ?: ""
                            prefs.rememberMe = true
                            prefs.remove("code_required")
                            loginViewModel.attemptLoginFor(Platform.MOBILE, prefs.username, prefs.userPassword)
                        }
                        SignUpCode.INVALID_SMS_CODE -> Helpers.showStringResourceDialog(this, R.string.invalid_sms_code, "getString(R.string.invalid_sms_code)", this)
                        SignUpCode.ALREADY_REGISTERED -> {
                            Helpers.showStringResourceDialog(this, R.string.user_already_registered, "getString(R.string.user_already_registered)", this)
                        }
                        else -> {
                        }
                    }
                }
                is DataResource.Error -> {
                    Helpers.showStringResourceDialog(this, R.string.unknown_error, "getString(R.string.unknown_error)", this)
                }
                is DataResource.Loading -> {

                }

                is DataResource.UnknownError -> {
                    Helpers.showStringResourceDialog(this, R.string.network_error, "getString(R.string.network_error)", this)
                }
            }
        })

        // Rebuild verification code
        signUpViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // Success and error are handled alike: whatever English server message is
                    // present is shown in a response dialog.
                    val message = resource.body.msg?.en ?: ""
                    runOnUiThread(ResponseDialogRunnable(this, message))
                }
                is DataResource.Error -> {
                    val error = resource.body?.msg?.en ?: ""
                    runOnUiThread(ResponseDialogRunnable(this, error))

                }
                is DataResource.Loading -> {

                }

                is DataResource.UnknownError -> {
                    Helpers.showStringResourceDialog(this, R.string.network_error, "getString(R.string.network_error)", this)
                }
            }
        })

        // Rebuild verification code
        signUpTopChannelViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> when (resource.body.message) {
                    // These are the replies to a resend request made by action 1. Other codes show
                    // nothing.
                    SignUpCode.OTP_SENT -> Helpers.showStringResourceDialog(this, R.string.sms_code_sent, "getString(R.string.sms_code_sent)", this)
                    SignUpCode.SMS_GATEWAY_ERROR -> Helpers.showStringResourceDialog(this, R.string.sms_gateway_error, "getString(R.string.sms_gateway_error)", this)
                    SignUpCode.ALREADY_REGISTERED -> Helpers.showStringResourceDialog(this, R.string.user_already_registered, "getString(R.string.user_already_registered)", this)
                    else -> {
                    }
                }
                is DataResource.Error -> {
                    Helpers.showStringResourceDialog(this, R.string.unknown_error, "getString(R.string.unknown_error)", this)
                }
                is DataResource.Loading -> {

                }

                is DataResource.UnknownError -> {
                    Helpers.showStringResourceDialog(this, R.string.network_error, "getString(R.string.network_error)", this)
                }
            }
        })

        supportCallAcceptanceViewModel.data.observe(this, LambdaObserver { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // The accept_support_contact key is removed only on success, so after an error
                    // or network failure the preference stays set.
                    prefs.remove("accept_support_contact")
                }
                is DataResource.Error -> {

                }
                is DataResource.Loading -> {

                }

                is DataResource.UnknownError -> {

                }
            }
        })

        activatePromoCodeViewModel.data.observe(this, LambdaObserver { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // The promo code key is removed before the result dialog is shown. The Error
                    // and UnknownError branches below keep the key and go straight to the loader.
                    prefs.remove("promo_code_on_register")
                    // With no error object the dialog gets a null message and code -1.
                    val errorMessage = resource.body.error?.message
                    val errorCode = resource.body.error?.serverErrorCode?.toValue()
                            ?: -1
                    DialogManager.showPromoCodeAcceptedDialog(this, errorMessage, errorCode, StartLoaderAfterPromoCallback(this))
                }
                is DataResource.Error -> {
                    Navigation.startLoaderActivity(this)
                }
                is DataResource.Loading -> {

                }

                is DataResource.UnknownError -> {
                    Navigation.startLoaderActivity(this)
                }
            }
        })

        // Both password fields are made visible every time the screen is created.
        findViewById<TextInputLayout>(R.id.verification_new_password_first_field)?.isVisible = true
        findViewById<TextInputLayout>(R.id.verification_new_password_second_field)?.isVisible = true
    }

    /**
     * Dismisses the tracked dialog before the activity is torn down, so it does not stay attached
     * to a destroyed window.
     */
    override fun onDestroy() {
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroy()
    }

    /**
     * Shows a server reply or a sign-up result; it replaces the dialog held in alertDialog.
     */
    fun showResponseDialog(message: String) {
        // A dialog cannot be shown on an activity that is finishing, so such calls return without
        // doing anything.
        if (isFinishing) return
        // The previous dialog is dismissed first so it is not left on screen once the field no
        // longer refers to it.
        alertDialog?.dismiss()
        alertDialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                .create()
        alertDialog?.show()
    }

    /**
     * action selects the behaviour, with 0 meaning verify and 1 meaning resend. The listener reads
     * and writes the activity's private fields directly.
     */
    class ButtonClickListener(private val action: Int, private val activity: CodeVerificationActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    activity.hideSoftKeyboard()
                    // Each value is null if its view is not found, and otherwise holds the current
                    // text.
                    activity.password = activity.findViewById<TextInputEditText>(R.id.verification_password_first_input_text)?.text?.toString()
                    activity.confirmPassword = activity.findViewById<TextInputEditText>(R.id.verification_password_second_input_text)?.text?.toString()
                    activity.verificationCode = activity.findViewById<TextInputEditText>(R.id.verification_code_text_input)?.text?.toString()

                    // The checks run in a fixed order and the first failure wins. An empty code is
                    // reported first, then a mismatch, then the length. For example, "ab" against
                    // "abc" reports a mismatch. "abcd" against "abcd" fails the length check,
                    // since 4 is outside 5..19, while "abcde" passes. These dialogs replace
                    // alertDialog without dismissing the previous one.
                    when {
                        activity.verificationCode.isNullOrEmpty() -> {
                            activity.alertDialog = AlertDialog.Builder(activity)
                                    .setMessage(activity.getString(R.string.field_verification_code_required_error))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", DialogButtonListener.smsCodeEmptyListener)
                                    .create()
                            activity.alertDialog?.show()
                        }

                        activity.password != activity.confirmPassword -> {
                            activity.alertDialog = AlertDialog.Builder(activity)
                                    .setMessage(activity.getString(R.string.password_dont_match_error))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", DialogButtonListener.passwordMismatchListener)
                                    .create()
                            activity.alertDialog?.show()
                        }

                        // When both fields are null the mismatch check passes, and isNullOrEmpty
                        // catches it here.
                        activity.password.isNullOrEmpty() || activity.password?.length !in 5..19 -> {
                            activity.alertDialog = AlertDialog.Builder(activity)
                                    .setMessage(activity.getString(R.string.password_length_error))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", DialogButtonListener.passwordLengthListener)
                                    .create()
                            activity.alertDialog?.show()
                        }

                        else -> {
                            // Sends the stored username, the app flavor, the password and the
                            // code. The reply arrives at the verifySignUpTopChannelViewModel
                            // observer.
                            activity.verifySignUpTopChannelViewModel.verify(activity.prefs.username, activity.appFlavor(), activity.password, activity.verificationCode)
                        }
                    }
                }

                1 -> {
                    activity.hideSoftKeyboard()
                    // Asks for a new code for the stored username. The reply arrives at the
                    // signUpTopChannelViewModel observer.
                    activity.signUpTopChannelViewModel.signUp(activity.appFlavor(), activity.prefs.username)
                }

                else -> throw NullPointerException()
            }
        }
    }
}

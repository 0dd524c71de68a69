/*
 * Lets a user set a new password with an SMS code and then signs them in with it. The button
 * handler reads the three fields and checks that the code is present, that the password has 5 to
 * 19 characters and that both entries match. It shows an alert for the first failed check, or else
 * sends the number, password and code through PasswordChangeViewModel.
 * handlePasswordChangeResponse logs in through LoginViewModel on success, and handleLoginResponse
 * stores credentials and session in prefs before opening the loader screen. phoneNumber,
 * userPassword and smsCode carry state between these steps and across recreation.
 */
package com.zenvelio.iptv.front.password

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.remote.responses.PasswordChangeResponse
import com.zenvelio.iptv.data.viewmodels.user.LoginViewModel
import com.zenvelio.iptv.data.viewmodels.user.PasswordChangeViewModel
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.hideSoftKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordChangeActivity : AppBaseActivity() {

    private val passwordChangeViewModel: PasswordChangeViewModel by viewModel()

    private val loginViewModel: LoginViewModel by viewModel()

    /**
     * Holds the alert currently shown so onDestroy can dismiss it. Each new alert replaces the
     * reference.
     */
    private var dialog: AlertDialog? = null

    /**
     * Starts empty. The phone_number intent extra overwrites it, and saved state overwrites that
     * in turn.
     */
    private var phoneNumber: String? = ""

    private var userPassword: String? = ""

    /**
     * Not saved in onSaveInstanceState. On recreation both password fields are refilled from
     * userPassword instead.
     */
    private var confirmPassword: String? = null

    private var smsCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_change)

        title = getString(R.string.change_password)
        // If the extra is absent, phoneNumber stays empty and is still sent to the view models.
        intent?.extras?.getString("phone_number")?.let { phoneNumber = it }

        // On recreation the saved values win over the intent extra and refill the form.
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("number", "")
            userPassword = savedInstanceState.getString("pass", "")
            smsCode = savedInstanceState.getString("code", "")
            findViewById<TextInputEditText>(R.id.pass_change_input_sms_code_text).setText(smsCode)
            findViewById<TextInputEditText>(R.id.pass_change_input_new_password_first_input_text)
                .setText(userPassword)
            findViewById<TextInputEditText>(R.id.pass_change_input_new_password_second_input_text)
                .setText(userPassword)
        }

        findViewById<AppCompatButton>(R.id.pass_change_button)?.setOnClickListener {

            hideSoftKeyboard()

            // Falls back to an empty string, so the !! in the length check below never meets null.
            userPassword =
                findViewById<TextInputEditText>(R.id.pass_change_input_new_password_first_input_text)?.text?.toString()
                    ?: ""
            confirmPassword =
                findViewById<TextInputEditText>(R.id.pass_change_input_new_password_second_input_text)?.text?.toString()
            smsCode =
                findViewById<TextInputEditText>(R.id.pass_change_input_sms_code_text)?.text?.toString()

            // Checks run in the order code, length, match, and only the first failure shows. For
            // example, code 1234 with password abc gives the length alert even if the confirmation
            // differs.
            if (smsCode.isNullOrEmpty()) {
                dialog = AlertDialog.Builder(this)
                    .setMessage(getString(R.string.sms_please_enter_code))
                    .setCancelable(false)
                    .setPositiveButton("OK", DialogButtonListener.smsCodeEmptyListener)
                    .create()
                dialog?.show()

            } else {
                // Accepts lengths 5 through 19: abcde (5 characters) passes, while a 20-character
                // password shows the length alert.
                if (userPassword!!.length !in 5..19) {
                    dialog = AlertDialog.Builder(this)
                        .setMessage(getString(R.string.password_length_error))
                        .setCancelable(false)
                        .setPositiveButton("OK", DialogButtonListener.passwordLengthListener)
                        .create()
                    dialog?.show()
                } else {
                    // Compared exactly as typed, with no trimming. A null confirmation never
                    // equals the non-null userPassword.
                    if (userPassword == confirmPassword) {
                        passwordChangeViewModel.requestPasswordChange(
                            phoneNumber,
                            userPassword,
                            smsCode
                        )
                    } else {
                        dialog = AlertDialog.Builder(this)
                            .setMessage(getString(R.string.password_dont_match_error))
                            .setCancelable(false)
                            .setPositiveButton("OK", DialogButtonListener.passwordMismatchListener)
                            .create()
                        dialog?.show()
                    }
                }
            }

        }

        // Both handlers also receive Loading states, which they ignore.
        passwordChangeViewModel.data.observe(this, ::handlePasswordChangeResponse)
        loginViewModel.data.observe(this, ::handleLoginResponse)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // confirmPassword is left out here. The restore code copies userPassword into both
        // password fields.
        outState.putString("number", phoneNumber)
        outState.putString("pass", userPassword)
        outState.putString("code", smsCode)
        super.onSaveInstanceState(outState)
    }

    /**
     * Repeats the restore done in onCreate. The super call afterwards can put back the fields' own
     * view state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        phoneNumber = savedInstanceState.getString("number", "")
        userPassword = savedInstanceState.getString("pass", "")
        smsCode = savedInstanceState.getString("code", "")
        findViewById<TextInputEditText>(R.id.pass_change_input_sms_code_text).setText(smsCode)
        findViewById<TextInputEditText>(R.id.pass_change_input_new_password_first_input_text)
            .setText(userPassword)
        findViewById<TextInputEditText>(R.id.pass_change_input_new_password_second_input_text)
            .setText(userPassword)
        // The fields' own saved state, what was typed last, is restored over these.
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open alert so it does not stay attached to the destroyed activity.
        dialog?.dismiss()
        dialog = null
    }

    private fun handlePasswordChangeResponse(dataResource: DataResource<PasswordChangeResponse, ResourceError>) {
        // Loading does nothing. Error shows the body's message or Error, and UnknownError shows
        // Error.
        when (dataResource) {
            is DataResource.Success -> {
                val res = dataResource.body
                // A Success with a false success flag or a null response shows nothing.
                if (res.success && res.response != null) {
                    // Only the listed codes react. Any other response string returns silently.
                    when (res.response) {
                        "CHANGE_PASSWORD_SUCCESS" -> {
                            showMessage(getString(R.string.password_change_success))

                            // Signs in with the same number and the new password. The result
                            // arrives in handleLoginResponse.
                            loginViewModel.attemptLoginFor(Platform.MOBILE, phoneNumber, userPassword)
                        }
                        "CHANGE_PASSWORD_UNSUCCESS",
                        "CHANGE_PASSWORD_UNSUCCESS_INVALID_USER_ID" -> {
                            // Both failure codes share one generic message and leave the form as
                            // it is, ready for another try.
                            dialog = AlertDialog.Builder(this)
                                .setMessage(getString(R.string.password_change_error))
                                .setCancelable(false)
                                .setPositiveButton("OK") { dialogInterface, _ -> dialogInterface.dismiss() }
                                .create()
                            dialog?.show()
                        }
                        "CHANGE_PASSWORD_INVALID_OTP" -> {
                            // A wrong SMS code gets its own message. The user can retype the code
                            // and press the button again.
                            dialog = AlertDialog.Builder(this)
                                .setMessage(getString(R.string.password_wrong_sms_code_error))
                                .setCancelable(false)
                                .setPositiveButton("OK") { dialogInterface, _ -> dialogInterface.dismiss() }
                                .create()
                            dialog?.show()
                        }
                        else -> return
                    }
                }
            }
            is DataResource.Loading -> {
            }
            is DataResource.Error -> showMessage(dataResource.body?.message ?: "Error")
            is DataResource.UnknownError -> showMessage("Error")
        }
    }

    private fun handleLoginResponse(dataResource: DataResource<AuthResponse, ResourceError>) {
        // On Error the body's message is shown, which may be null. UnknownError shows Error.
        when (dataResource) {
            is DataResource.Success -> {
                // Null values are stored as empty strings. The number and password are the ones
                // sent in the change request.
                prefs.username = phoneNumber ?: ""
                prefs.userPassword = userPassword ?: ""
                prefs.sidName = dataResource.body.sidName ?: ""
                prefs.sid = dataResource.body.sid ?: ""

                // Set together with the stored credentials so the saved login can be reused.
                prefs.rememberMe = true

                Navigation.startLoaderActivity(this)
            }
            is DataResource.Loading -> {
            }
            is DataResource.Error -> showMessage(dataResource.body?.message)
            is DataResource.UnknownError -> showMessage("Error")
        }
    }

    companion object

}

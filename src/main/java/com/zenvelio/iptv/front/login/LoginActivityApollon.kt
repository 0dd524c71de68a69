/*
 * Handles phone-number login. It reads the username and password fields, checks that both are
 * non-blank and that the username starts with "00" or "+", then hides the form, shows the loader
 * and asks LoginViewModel to log in for Platform.MOBILE. The view model's data LiveData, observed
 * in onCreate, drives the result. Success stores credentials and sid in prefs and navigates on; an
 * error restores the form and may show a dialog. errorDialog keeps the latest dialog so onDestroy
 * can dismiss it.
 */
package com.zenvelio.iptv.front.login

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.viewmodels.user.LoginViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.uiutils.LoaderScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import com.zenvelio.iptv.front.password.DialogButtonListener

class LoginActivityApollon : AppBaseActivity() {

    /**
     * Supplied by Koin; only its data stream and attemptLoginFor are used here.
     */
    private val loginViewModel: LoginViewModel by viewModel()
    /**
     * Each new notification replaces this reference, so only the most recent dialog is dismissed
     * in onDestroy.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Captured when a login is submitted, so onLoginSuccess saves exactly the values that were
     * sent to the view model.
     */
    private var username: String = Text.EMPTY
    private var password: String = Text.EMPTY

    private fun continueLogin() {
        password = findViewById<TextInputEditText>(R.id.login_password_text)?.text.toString()
        username = findViewById<TextInputEditText>(R.id.login_username_text)?.text.toString()

        // The trim lambda strips every character up to and including space, so input such as "  "
        // counts as empty and gets the required-fields dialog.
        if (username.trim { it <= ' ' }.isNotEmpty() && password.trim { it <= ' ' }.isNotEmpty()) {

            // Username must start with 00 or + (phone number)
            if (username.startsWith("00") || username.startsWith("+")) {
                // The form is hidden before the request; onLoginFailed and the UnknownError branch
                // are what make it visible again.
                findViewById<RelativeLayout>(R.id.login_container)?.isVisible = false
                findViewById<LoaderScreen>(R.id.login_loading_screen)?.isVisible = true
                // Called once per submit because the loader view is looked up again each time.
                findViewById<LoaderScreen>(R.id.login_loading_screen)?.setLoadingText(
                    R.string.loading_auth_text
                )
                loginViewModel.attemptLoginFor(Platform.MOBILE, this.username, this.password)
            } else {
                errorDialog = DialogManager.showErrorNotification(
                    this,
                    getString(R.string.username_error)
                )
            }
        } else {
            errorDialog = DialogManager.showErrorNotification(
                this,
                getString(R.string.error_required_username_and_password)
            )
        }
    }

    /**
     * Only code chooses the message. -1 gives the wrong-credentials text with
     * passwordMismatchListener, and any other code shows a notification with empty text.
     */
    private fun onLoginFailed(e: ResourceError, code: Int) {
        findViewById<RelativeLayout>(R.id.login_container)?.isVisible = true
        findViewById<LoaderScreen>(R.id.login_loading_screen)?.isVisible = false

        when (code) {
            -1 -> {
                // This clears only the stored copy; the text field keeps its content, and
                // continueLogin reads it again before any new attempt.
                username = Text.EMPTY
                errorDialog = DialogManager.showErrorNotification(
                    this,
                    getString(R.string.wrong_username_or_password), DialogButtonListener.passwordMismatchListener
                )
            }

            else -> {
                errorDialog = DialogManager.showErrorNotification(this, Text.EMPTY)
            }
        }
    }

    /**
     * After the AuthResponse cast in the first argument, Kotlin smart-casts success.body, which
     * lets the second argument read sidName directly.
     */
    private fun onLoginSuccess(success: DataResource.Success<*>) {
        prefs.lastLogin
        // This runs on every success. The remember-me flag only decides in onCreate whether stored
        // values are prefilled.
        prefs.setCredentials(this.username, this.password)
        prefs.setSid(
            (success.body as AuthResponse).sid,
            success.body.sidName
        )
        Navigation.chooseAndStartActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_apollon)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        this.findViewById<AppCompatButton>(R.id.login_button).setOnClickListener {
            // The checkbox state is saved before validation, so it persists even when the input is
            // rejected.
            prefs.rememberMe = this.findViewById<AppCompatCheckBox>(
                R.id.login_remember_me_check_box
            ).isChecked

            this.continueLogin()
        }
        this.findViewById<MaterialTextView>(R.id.login_new_user_button).visibility = View.VISIBLE
        this.findViewById<MaterialTextView>(R.id.login_new_user_button).setOnClickListener {
            Navigation.navigateToNewUserActivity(this)
        }
        // The forgot-password link is hidden here, so the listener attached below only fires if
        // the link is made visible again.
        this.findViewById<MaterialTextView>(R.id.login_forgot_pass_text).visibility = View.GONE

        this.findViewById<AppCompatImageView>(R.id.login_full_image).visibility = View.GONE
        this.findViewById<AppCompatImageView>(R.id.loading_logo_image).visibility = View.VISIBLE

        // The observer is bound to this activity's lifecycle. Loading needs no action because
        // continueLogin already showed the loader.
        loginViewModel.data.observe(this) {
            // Handle the login response
            when (it) {
                is DataResource.Success -> {
                    this.onLoginSuccess(it)
                }
                is DataResource.Error -> {
                    // The error body is expected to be a ResourceError; the cast throws if it is
                    // anything else.
                    this.onLoginFailed(it.body as ResourceError, it.code)
                }
                is DataResource.UnknownError -> {
                    Timber.d("NetworkError")
                    // A network failure restores the form without showing any dialog.
                    findViewById<RelativeLayout>(R.id.login_container)?.isVisible = true
                    findViewById<LoaderScreen>(R.id.login_loading_screen)?.isVisible = false
                }
                is DataResource.Loading -> {}
            }
        }
        this.findViewById<MaterialTextView>(R.id.login_forgot_pass_text).setOnClickListener {
            RequestOTPBottomSheetFragment.newInstance()
                .show(supportFragmentManager, "catchupBottomSheetFragment")
        }

        // The fields are only prefilled when remember-me was set on an earlier login click.
        if (prefs.rememberMe) {
            this.findViewById<AppCompatCheckBox>(R.id.login_remember_me_check_box)?.isChecked =
                prefs.rememberMe
            this.findViewById<EditText>(R.id.login_username_text)?.setText(prefs.username)
            this.findViewById<EditText>(R.id.login_password_text)?.setText(prefs.userPassword)
        }

        this.findViewById<View>(R.id.login_button)?.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog while the activity is destroyed avoids leaking its window, and
        // nulling the field drops the reference.
        errorDialog?.dismiss()
        errorDialog = null
    }
}

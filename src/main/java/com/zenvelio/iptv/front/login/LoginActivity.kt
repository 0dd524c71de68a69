/*
 * Runs the login screen: onCreate wires three click actions through one ClickHandler keyed by an
 * int type, refills remembered credentials and observes the view model's login result. A login
 * click checks the two fields, copies them into the activity's username and password fields, swaps
 * the form for a loader and asks LoginViewModel to log in. On Success the observer saves those
 * same fields and the returned session into prefs and hands off to Navigation. On either error
 * branch it brings the form back and shows a dialog held in errorDialog, which onDestroy
 * dismisses.
 */
package com.zenvelio.iptv.front.login

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.viewmodels.user.LoginViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.isValidContext
import com.zenvelio.iptv.uiutils.LoaderScreen
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import com.zenvelio.iptv.front.password.DialogButtonListener

class LoginActivity : AppBaseActivity() {
    /**
     * Nine drawables, so handleBackground accepts positions 0 to 8.
     */
    val backgroundResIds = listOf(
        R.drawable.arena_background_1,
        R.drawable.arena_background_3,
        R.drawable.arena_background_5,
        R.drawable.arena_background_6,
        R.drawable.arena_background_7,
        R.drawable.arena_background_8,
        R.drawable.arena_background_9,
        R.drawable.arena_background_10,
        R.drawable.arena_background_11
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<AppCompatButton>(R.id.login_button).setOnClickListener(ClickHandler(ClickHandler.LOGIN_BUTTON, this))

        val loginNewUserButton = findViewById<Button>(R.id.login_new_user_button)
        loginNewUserButton.visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.login_new_user_button).setOnClickListener(
            ClickHandler(ClickHandler.NEW_USER_BUTTON, this)
        )
        // The forgot-password text starts hidden even though a click listener is attached to it
        // further down.
        findViewById<MaterialTextView>(R.id.login_forgot_pass_text).visibility = View.GONE
        findViewById<View>(R.id.login_full_image).visibility = View.GONE
        findViewById<View>(R.id.loading_logo_image).visibility = View.VISIBLE
        // login handling
        viewModel.data.observe(this) { resource ->
            when (resource) {
                is DataResource.Success -> {
                    // The observer acts only while isValidContext() is true, so a result that
                    // arrives after the screen is gone is ignored.
                    if (isValidContext()) {
                        prefs.apply {
                            lastLogin
                            // These values are the ones the login click stored just before calling
                            // attemptLoginFor, so a Success relies on that click having come
                            // first.
                            setCredentials(this@LoginActivity.username, this@LoginActivity.password)
                            setSid(resource.body.sid, resource.body.sidName)
                            Navigation.chooseAndStartActivity(this@LoginActivity)
                        }
                    }
                }

                is DataResource.Error -> {
                    if (isValidContext()) {
                        // Undoes the form hide and loader show done by the login click, so the
                        // user can try again.
                        findViewById<RelativeLayout>(R.id.login_container)?.isVisible = true
                        findViewById<LoaderScreen>(R.id.login_loading_screen)?.isVisible = false
                        // A code of -1 is treated as bad credentials: the username field is
                        // cleared and the specific message is shown with passwordMismatchListener;
                        // any other code gets a generic notification.
                        if (resource.code == -1) {
                            username = Text.EMPTY
                            errorDialog = DialogManager
                                .showErrorNotification(this, getString(R.string.wrong_username_or_password), DialogButtonListener.passwordMismatchListener)
                        } else
                            errorDialog = DialogManager.showErrorNotification(this, Text.EMPTY)
                    }
                }

                is DataResource.UnknownError -> {
                    Timber.d("NetworkError")
                    if (isValidContext()) {
                        findViewById<RelativeLayout>(R.id.login_container)?.isVisible = true
                        findViewById<LoaderScreen>(R.id.login_loading_screen)?.isVisible = false
                        errorDialog = DialogManager.showErrorNotification(this, Text.EMPTY)
                    }
                }

                else -> {}
            }
        }


        findViewById<MaterialTextView>(R.id.login_forgot_pass_text).setOnClickListener(ClickHandler(ClickHandler.FORGOTTEN_PASS, this))
        // When remember-me is off, the checkbox and both fields keep whatever the layout gives
        // them.
        val rememberMe = prefs.rememberMe
        if (rememberMe) {
            findViewById<AppCompatCheckBox>(R.id.login_remember_me_check_box)?.isChecked = rememberMe
            findViewById<TextInputEditText>(R.id.login_username_text)?.setText(prefs.username)
            findViewById<TextInputEditText>(R.id.login_password_text)?.setText(prefs.userPassword)
        }
        findViewById<AppCompatButton>(R.id.login_button)?.requestFocus()
    }

    // Loads the chosen background sized to the login container; hides the image if loading fails
    private fun handleBackground(position: Int) {
        // Both sizes are 0 until the container has been laid out, and then nothing is loaded.
        val width = findViewById<RelativeLayout>(R.id.login_container).width
        val height = findViewById<RelativeLayout>(R.id.login_container).height
        if (width > 0 && height > 0) {
            try {
                // A position outside 0 to 8 throws IndexOutOfBoundsException inside the try, so it
                // also ends with the image hidden.
                Glide.with(this).load(backgroundResIds[position])
                    .override(width, height)
                    .into(findViewById<AppCompatImageView>(R.id.login_full_image))
            } catch (e: Exception) {
                findViewById<AppCompatImageView>(R.id.login_full_image).visibility = View.GONE
                System.gc()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops the last dialog from outliving its activity, and clearing the
        // field drops the reference.
        errorDialog?.dismiss()
        errorDialog = null
    }

    /**
     * Holds only the most recent dialog; each new notification overwrites the reference.
     */
    var errorDialog: AlertDialog? = null
    /**
     * Set by the login click and read by the Success branch when saving credentials.
     */
    private var username: String = Text.EMPTY
    private var password: String = Text.EMPTY

    /**
     * One listener class serves all three views; type picks the branch, and it keeps a strong
     * reference to the activity.
     */
    private class ClickHandler(private val type: Int, private val activity: LoginActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {
                LOGIN_BUTTON -> {
                    // The remember-me choice is saved before any validation, so it persists even
                    // when the login stops at a check below.
                    activity.prefs.rememberMe = activity.findViewById<AppCompatCheckBox>(R.id.login_remember_me_check_box).isChecked
                    if (!activity.isValidContext()) return
                    activity.password = activity.findViewById<TextInputEditText>(R.id.login_password_text)?.text.toString()
                    activity.username = activity.findViewById<TextInputEditText>(R.id.login_username_text)?.text.toString()
                    // The predicate trim strips spaces and control characters, so "   " counts as
                    // empty, but the stored values stay untrimmed.
                    if (activity.username.trim { it <= ' ' }.isEmpty() || activity.password.trim { it <= ' ' }.isEmpty()) {
                        activity.errorDialog = DialogManager.showErrorNotification(activity, activity.getString(R.string.error_required_username_and_password))
                        return
                    } else if (!activity.username.startsWith("00") && !activity.username.startsWith("+")) {
                        activity.errorDialog = DialogManager.showErrorNotification(activity, activity.getString(R.string.username_error))
                        return
                    }
                    // The form stays hidden until the observer reports an error or navigation
                    // leaves the screen.
                    activity.findViewById<RelativeLayout>(R.id.login_container)?.isVisible = false
                    activity.findViewById<LoaderScreen>(R.id.login_loading_screen)?.apply {
                        isVisible = true
                        setLoadingText(R.string.loading_auth_text)
                    }
                    // Login is always requested with Platform.MOBILE; the outcome arrives through
                    // viewModel.data in onCreate.
                    activity.viewModel.attemptLoginFor(Platform.MOBILE, activity.username, activity.password)
                }

                FORGOTTEN_PASS -> RequestOTPBottomSheetFragment.newInstance().show(activity.supportFragmentManager, "catchupBottomSheetFragment")

                NEW_USER_BUTTON  -> Navigation.navigateToNewUserActivity(activity)
            }
        }

        companion object {
            const val LOGIN_BUTTON = 0
            const val NEW_USER_BUTTON = 1
            const val FORGOTTEN_PASS = 2
        }
    }

    /**
     * Provided by Koin and resolved lazily, so the first access is the observe call in onCreate.
     */
    val viewModel: LoginViewModel by viewModel()
}

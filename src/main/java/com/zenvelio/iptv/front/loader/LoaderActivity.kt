package com.zenvelio.iptv.front.loader

import android.os.Bundle
import androidx.core.view.isVisible
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.viewmodels.user.LogoutViewModel
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.hide
import com.zenvelio.iptv.uiutils.LoaderScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoaderActivity : AppBaseActivity() {
    // Enum to represent the different modes of loading the activity
    enum class LoaderMode {
        STARTED, // Loading when the app starts
        LOGOUT,  // Loading when the user logs out
        LOGIN    // Loading when the user logs in
    }
    // Default mode for loading the activity
    private var loaderMode = LoaderMode.STARTED
    // ViewModel for handling user logout
    private val viewModel by viewModel<LogoutViewModel>()

    public override fun onCreate(savedInstanceState: Bundle?) { // Called when the activity is created
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loader) // Set the layout for the activity
        // Logout success, error and unknown error all end on login with credentials reset, so a
        // failed logout still signs the user out locally. Loading shows nothing extra.
        viewModel.data.observe(this) {
            when (it) {
                is DataResource.Loading -> {

                }

                is DataResource.Success<*> -> {
                    Navigation.navigateToLogin(this@LoaderActivity)
                    prefs.resetCredentials()
                }
                is DataResource.Error<*> -> {
                    showMessage((it.body as ResourceError?)?.message)
                    Navigation.navigateToLogin(this@LoaderActivity)
                    prefs.resetCredentials()
                }
                is DataResource.UnknownError -> {
                    showMessage("Logout failed")
                    Navigation.navigateToLogin(this@LoaderActivity)
                    prefs.resetCredentials()
                }
            }
        }
        // Check if the setup is not completed and navigate to setup activity
        if (!prefs.isSetupCompleted) {
            Navigation.navigateToSetupActivity(this)
            return
        }
        // Check if terms are not accepted and navigate to terms activity
        if (!prefs.areTermsAccepted) {
            Navigation.navigateToTermsActivity(this, true)
            return
        }
        // Check if code verification is still required and navigate to code verification activity
        if (prefs.codeRequested) {
            Navigation.navigateToCodeVerificationActivity(this)
            return
        }
        // Get the mode from the intent extras passed from the calling activity
        val extras = intent.extras
        // The key must hold a LoaderMode, and the cast has no fallback. The extra is removed after
        // reading so this intent does not carry the mode again.
        if (extras != null && extras.containsKey("loader_mode")) {
            loaderMode = extras.getSerializable("loader_mode") as LoaderMode
            intent.removeExtra("loader_mode")
        }

        // Determine the action based on the current mode
        when (loaderMode) {
            LoaderMode.STARTED -> {
                prefs.rememberMe
                // An empty name or an empty value counts as no stored session.
                if (prefs.sidName.isEmpty() || prefs.sid.isEmpty()) {
                    // Navigate to the login activity if no session is stored
                    Navigation.navigateToLogin(this)
                } else {
                    Navigation.chooseAndStartActivity(this)
                }
            }
            LoaderMode.LOGOUT -> {
                // The observer registered above handles the result of this request.
                viewModel.logoutFor(Platform.MOBILE)
                findViewById<LoaderScreen?>(R.id.loader_activity_container)?.setLoadingText(
                    R.string.loading_logout_text)

                // This runs as soon as the request is started, without waiting for its result.
                cleanupViewModel.clearOnLogout()
            }
            LoaderMode.LOGIN -> {
                Navigation.navigateToLogin(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hide the loader screen when the activity is paused
        findViewById<LoaderScreen?>(R.id.loader_activity_container)?.hide()
    }

    override fun onResume() {
        super.onResume()
        // Show the loader screen when the activity is resumed
        findViewById<LoaderScreen?>(R.id.loader_activity_container)?.isVisible = true
    }
}

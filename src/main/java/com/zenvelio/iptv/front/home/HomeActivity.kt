/*
 * Hosts the home screen: a navigation drawer plus a list of advert rows that is fetched again each
 * time the screen resumes. onResume shows the loader and asks GetMobAdvertsViewModel for adverts.
 * The LiveData observer set up in onCreate passes the result to handleAdvertsResponse, which
 * either fills the list or triggers a logout. Advert clicks and drawer items open other screens
 * through Navigation, and the promo code item sends the entered code to
 * ActivatePromoCodeViewModel, whose result arrives in handlePromoCodeResponse. Logout travels as a
 * local LOGOUT_ACTION broadcast, which logoutReceiver turns into a LOGOUT-mode LoaderActivity
 * launch.
 */
package com.zenvelio.iptv.front.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.navigation.NavigationView
import com.zenvelio.iptv.ApplicationConstants
import com.zenvelio.iptv.R
import com.zenvelio.iptv.broadcast.NotificationServiceBroadcastReceiver
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.remote.responses.AdvertAction
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.remote.responses.MobAdvertsResponse
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel
import com.zenvelio.iptv.data.viewmodels.user.GetMobAdvertsViewModel
import com.zenvelio.iptv.dialogs.DialogManager
import com.zenvelio.iptv.dialogs.StoreInfoDialogFragment
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.loader.LoaderActivity
import com.zenvelio.iptv.navigation.Navigation
import kotlinx.android.synthetic.main.activity_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AdvertClickCallback

class HomeActivity : AppBaseActivity(),
    NotificationServiceBroadcastReceiver.NotificationServiceReceiverListener,
    NavigationView.OnNavigationItemSelectedListener {

    companion object {
        /**
         * Action string for the local logout broadcast. Any sender using LocalBroadcastManager
         * reaches logoutReceiver for as long as this activity exists, because the receiver is
         * registered in onCreate and unregistered in onDestroy.
         */
        const val LOGOUT_ACTION = "HomeActivity.LOGOUT"
    }

    var notificationReceiver: NotificationServiceBroadcastReceiver? = null

    private val advertsViewModel by viewModel<GetMobAdvertsViewModel>()
    private val promoCodeViewModel by viewModel<ActivatePromoCodeViewModel>()

    /**
     * Ignores the intent's contents, so every delivery starts LoaderActivity in LOGOUT mode.
     */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Navigation.navigateToLoaderActivity(this@HomeActivity, LoaderActivity.LoaderMode.LOGOUT)
        }
    }

    /**
     * Maps each state of the adverts request to the UI or to a logout. A 401 Error, any
     * UnknownError, or a Success with null or empty rows all send a logout broadcast, while Error
     * codes other than 401 are ignored. Loading does nothing here because onResume already made
     * the loader visible.
     */
    private fun handleAdvertsResponse(dataResource: DataResource<Any, Any?>) {
        when (dataResource) {
            is DataResource.Success -> {
                main_activity_Loading?.visibility = View.GONE

                val response = dataResource.body as MobAdvertsResponse
                // No adverts for this account means the session is no longer valid
                if (response.rows.isNullOrEmpty()) {
                    logoutBroadcastDelegate?.sendLogoutBroadcast()
                }

                // The adapter is built even when a logout was just requested, so an empty list is
                // shown until navigation takes over. Row actions are handled by
                // handleRowsCallback.
                advertsList?.adapter = RowAdvertsAdapter(
                    response.rows,
                    { handleRowsCallback(it) },
                    AdvertClickCallback(this)
                )
            }

            is DataResource.Loading -> {

            }

            is DataResource.Error -> {
                if (dataResource.code == 401) {
                    logoutBroadcastDelegate?.sendLogoutBroadcast()
                }
            }

            is DataResource.UnknownError -> {
                logoutBroadcastDelegate?.sendLogoutBroadcast()
            }
        }
    }

    /**
     * Only a successful activation causes a reaction. It removes the promo code stored at
     * registration, then reads the body as ErrorResponse and shows its message and server code in
     * the accepted dialog, using -1 when no code is present. The dialog's callback runs
     * refreshData, and the other states do nothing.
     */
    private fun handlePromoCodeResponse(dataResource: DataResource<Any, Any?>) {
        when (dataResource) {
            is DataResource.Success -> {
                prefs.remove("promo_code_on_register")

                val errorResponse = dataResource.body as ErrorResponse
                DialogManager.showPromoCodeAcceptedDialog(
                    this@HomeActivity,
                    errorResponse.error?.message,
                    errorResponse.error?.serverErrorCode?.toValue() ?: -1,
                    { refreshData() }
                )
            }

            is DataResource.Loading -> {

            }

            is DataResource.Error -> {

            }

            is DataResource.UnknownError -> {

            }
        }
    }

    /**
     * Turns an advert's action into a screen change. OPEN_SELF_CARE requests a URL for the app
     * flavor instead of navigating directly, and NO_ACTION leaves the screen as it is.
     */
    private fun handleRowsCallback(advertAction: AdvertAction) {
        when (advertAction) {
            AdvertAction.OPEN_TV -> Navigation.navigateToMainActivity(this)

            AdvertAction.OPEN_RADIO -> Navigation.navigateToRadioListActivity(this)

            AdvertAction.OPEN_VOD -> Navigation.navigateToVodHomeActivity(this)

            AdvertAction.OPEN_SELF_CARE -> {
                selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            }

            AdvertAction.NO_ACTION -> {

            }
        }
    }

    /**
     * Runs after a promo code is accepted: it clears the TV groups held in memory and asks
     * cleanupViewModel to clear the database.
     */
    private fun refreshData() {
        cachedData.tvGroups.clear()
        cleanupViewModel.clearDb()
    }

    /**
     * Back closes an open drawer first. Otherwise the whole task moves to the background, so this
     * activity is kept rather than finished.
     */
    override fun onBackPressed() {
        if (drawer_layout?.isDrawerOpen(GravityCompat.START) == true) {
            drawer_layout?.closeDrawer(GravityCompat.START)
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        setSupportActionBar(main_activity_toolbar)
        toolbar_icon.visibility = View.GONE
        setTitle(getString(R.string.home_text))
        toolbar_title.visibility = View.GONE

        // The toggle ties the drawer to the toolbar's navigation button, and syncState afterwards
        // makes the icon match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            main_activity_toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        drawer_layout?.addDrawerListener(toggle)

        toggle.syncState()

        // Hides shop, my arena and radio and shows TV and video club here, whatever the menu
        // resource declares.
        nav_view?.menu?.findItem(R.id.menu_shop)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_my_arena)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_radio)?.isVisible = false
        nav_view?.menu?.findItem(R.id.menu_tv)?.isVisible = true
        nav_view?.menu?.findItem(R.id.menu_video_club)?.isVisible = true
        nav_view?.setNavigationItemSelectedListener(this)

        notificationReceiver = NotificationServiceBroadcastReceiver(this)

        // Registered here and unregistered only in onDestroy, so logout broadcasts still arrive
        // while the activity is paused or in the background.
        val filter = IntentFilter(LOGOUT_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter)

        // Bound to this activity's lifecycle, these observers deliver results only while the
        // activity is at least started, and they are removed on destroy.
        advertsViewModel.data.observe(this, Observer(::handleAdvertsResponse))

        promoCodeViewModel.data.observe(this, Observer(::handlePromoCodeResponse))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the IS_UP_TO_DATE preference so it does not outlive this activity.
        prefs.remove(ApplicationConstants.IS_UP_TO_DATE)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
    }

    /**
     * Every selection first resets the checked item to TV and closes the drawer, then handles the
     * item. Returning true shows the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        nav_view?.setCheckedItem(R.id.menu_tv)
        drawer_layout?.closeDrawer(GravityCompat.START)

        when (item.itemId) {
            R.id.menu_settings -> {
                Navigation.navigateToSettingsActivity(this)
            }

            R.id.menu_promo_code -> {
                DialogManager.showInputPromoCodeDialog(this) {
                    promoCodeViewModel.activateBy(it)
                }
            }

            R.id.menu_shop -> {
                val storeInfoDialogFragment = StoreInfoDialogFragment.newInstance()
                storeInfoDialogFragment.show(supportFragmentManager, "storeInfoDialogFragment")
            }

            R.id.menu_radio -> {
                Navigation.navigateToRadioListActivity(this)
            }

            R.id.menu_video_club -> {
                Navigation.navigateToVodHomeActivity(this)
            }

            R.id.menu_contact -> {
                Navigation.navigateToContactActivity(this)
            }

            R.id.menu_info -> {
                Navigation.navigateToInfoActivity(this)
            }

            R.id.menu_logout -> {
                // Logout goes through the broadcast rather than a direct call, so logoutReceiver
                // handles it the same way as a logout sent from anywhere else.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(LOGOUT_ACTION))
            }

            R.id.menu_my_arena -> {
                selfCareUrlViewModel.getSelfCareUrlFor(appFlavor())
            }

            R.id.menu_tv -> {
                Navigation.navigateToMainActivity(this)
            }
        }

        return true
    }

    /**
     * Shows the intent's message extra only when it exists, so a null intent or an intent without
     * that extra is ignored.
     */
    override fun onNotificationMessageReceived(intent: Intent?) {
        intent?.getStringExtra("message")?.let {
            showMessage(intent.getStringExtra("message"))
        }
    }

    override fun onPause() {
        super.onPause()

        notificationReceiver?.let {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // Each resume marks home as checked and fetches adverts again. The loader is hidden when
        // handleAdvertsResponse receives a Success.
        nav_view?.setCheckedItem(R.id.menu_home)

        main_activity_Loading?.visibility = View.VISIBLE
        advertsViewModel.getAdverts()
    }
}

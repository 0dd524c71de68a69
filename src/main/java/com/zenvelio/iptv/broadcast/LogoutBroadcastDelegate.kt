package com.zenvelio.iptv.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.loader.LoaderActivity
import com.zenvelio.iptv.navigation.Navigation

/**
 * Carries the app-wide logout. sendLogoutBroadcast() sends a local broadcast; the activity on
 * screen (its receiver is registered from resume to pause) hands over to LoaderActivity in LOGOUT
 * mode, which ends the server session, clears local data and opens the login.
 */
class LogoutBroadcastDelegate(private val activity: AppBaseActivity) : LifecycleObserver {

    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Navigation.navigateToLoaderActivity(activity, LoaderActivity.LoaderMode.LOGOUT)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun register() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, IntentFilter(LOGOUT_ACTION))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver)
    }

    fun sendLogoutBroadcast() {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(LOGOUT_ACTION))
    }

    companion object {
        const val LOGOUT_ACTION = "com.zenvelio.iptv.LOGOUT"
    }
}

/*
 * Shows a message on screen for each local notification broadcast while the activity is in the
 * foreground. The owning activity's lifecycle calls register on resume and unregister on pause.
 * That only happens once the delegate has been added as an observer of that lifecycle. In between,
 * the receiver forwards each intent to this delegate, which passes the intent's text to the
 * activity.
 */
package com.zenvelio.iptv.broadcast

import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvelio.iptv.front.base.AppBaseActivity

/**
 * Shows notification messages sent as local broadcasts while the activity is on screen (the
 * receiver is registered from resume to pause).
 */
class NotificationBroadcastDelegate(private val activity: AppBaseActivity) : LifecycleObserver,
    NotificationServiceBroadcastReceiver.NotificationServiceReceiverListener {

    /**
     * One receiver instance is kept for the delegate's whole life, so unregister removes exactly
     * the object that register added.
     */
    private val receiver = NotificationServiceBroadcastReceiver(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun register() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            receiver, IntentFilter(NotificationServiceBroadcastReceiver.NOTIFICATION_ACTION)
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    override fun onNotificationMessageReceived(intent: Intent?) {
        // A null intent or a missing "message" extra reaches showMessage as null.
        activity.showMessage(intent?.getStringExtra("message"))
    }
}

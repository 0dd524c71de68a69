package com.zenvelio.iptv.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the local notification broadcast (action NOTIFICATION_ACTION, text in the "message"
 * extra) and hands the intent to its listener.
 */
class NotificationServiceBroadcastReceiver(
    private val listener: NotificationServiceReceiverListener
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        listener.onNotificationMessageReceived(intent)
    }

    interface NotificationServiceReceiverListener {
        fun onNotificationMessageReceived(intent: Intent?)
    }

    companion object {
        const val NOTIFICATION_ACTION = "com.zenvelio.iptv.NOTIFICATION"
    }
}

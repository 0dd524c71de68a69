/*
 * Builds and shows the app's alert dialogs and its protected-group password prompt on a
 * caller-supplied activity, and reports the user's choice back through a callback. Every show
 * function first checks `isFinishing`, and the nullable-activity ones also check for null, so
 * nothing is shown on an activity that is closing. Some functions wrap their work in
 * `runOnUiThread`, so they can be called from a background thread. The two nested listener classes
 * are stateless singletons that any dialog can share as a button handler.
 */
package com.zenvelio.iptv.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.fragments.SwitchGroupPasswordDialogFragment
import com.zenvelio.iptv.shared.utils.Utils

object DialogManager {

    /**
     * Stateless, so the single `instance` is reused by every dialog whose button should only close
     * it.
     */
    private class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }

        companion object {
            val instance = DismissClickListener()
        }
    }

    /**
     * Calls `cancel()` rather than `dismiss()`, so a cancel listener set on the dialog also fires
     * before it closes.
     */
    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            dialogInterface!!.cancel()
        }

        companion object {
            val instance = CancelClickListener()
        }
    }

    /**
     * The only button passes `true` to the callback. The dialog keeps the default cancelable
     * setting, so pressing back closes it without calling the callback.
     */
    fun showSessionExpiredDialog(activity: Activity, callback: (restart: Boolean) -> Unit) {
        if (!activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.session_expired_message)
                .setPositiveButton(activity.getString(R.string.logout_text), { _, _ ->
                    callback(true)
                })
                .show()
        }
    }

    /**
     * The message shows `seekTo` formatted by `Utils.timeFromSeconds`. Continue hands `seekTo`
     * back to the callback, while Restart only dismisses the dialog and does not call the
     * callback.
     */
    fun showResumeMovieDialog(activity: Activity, seekTo: Long, callback: (seek: Long) -> Unit) {
        if (!activity.isFinishing) AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.restart_playback_question, Utils.timeFromSeconds(seekTo)))
            .setPositiveButton(activity.getString(R.string.continueBtn), { dialog, _ ->
                callback(seekTo)
                dialog.dismiss()
            })
            .setNegativeButton(activity.getString(R.string.restart), DismissClickListener.instance)
            .show()
    }

    fun showInputPromoCodeDialog(activity: AppCompatActivity, callback: (promoCode: String) -> Unit) {
        if (activity.isFinishing) return
        // Inflated with a null parent because the AlertDialog provides the container through
        // `setView`.
        val layout = LayoutInflater.from(activity)
            .inflate(R.layout.input_promo_code_dialog, null)
        val passwordEditText = layout.findViewById<View>(R.id.input_promo_code) as EditText
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.ic_promo_code)
        builder.setTitle(R.string.input_promo_code)
        builder.setCancelable(true)
        builder.setView(layout)
        builder.setPositiveButton(R.string.ok_text) { dialog, _ ->
            val promoCode = passwordEditText.text.toString()
            // An empty field skips the callback but still closes the dialog. Whitespace-only input
            // is not empty, so it is passed through.
            if (promoCode.isNotEmpty()) callback(promoCode)
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel_text, CancelClickListener.instance)
        builder.show()
    }

    /**
     * Not cancelable, so OK is the only way out, and the callback receives `code` unchanged.
     */
    fun showPromoCodeAcceptedDialog(activity: AppCompatActivity, message: String?, code: Int, callback: (code: Int) -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setTitle(R.string.hint_promo_code)
            .setIcon(R.drawable.ic_promo_code)
            .setPositiveButton(R.string.ok_text, { dialog, _ ->
                callback(code)
                dialog.dismiss()
            })
            .show()
    }

    /**
     * Returns true only when the password fragment was shown, which needs `passTest` false, a
     * non-null `target` and protected `typeVodContent`. Otherwise it returns false at once and the
     * callback is never called. For example, with `passTest` true it returns false immediately.
     */
    fun showAdultPasswordDialog(activity: AppCompatActivity, passTest: Boolean, target: ChannelGroup?, callback: (group: ChannelGroup?, start: Boolean) -> Unit): Boolean {
        if (!activity.isFinishing && !passTest && target != null) {
            val typeVodContent = target.typeVodContent
            if (typeVodContent != null && typeVodContent.isProtected()) {
                val dialogFragment = SwitchGroupPasswordDialogFragment()
                dialogFragment.setListener(object : SwitchGroupPasswordDialogFragment.SwitchGroupPasswordDialogListener {
                    // A successful test passes back the original group with `true`; a failed test
                    // passes back `null` with `false`.
                    override fun onSwitchGroupPasswordDialogCompleted(passTest: Boolean) {
                        if (passTest) {
                            callback(target, true)
                        } else {
                            callback(null, false)
                        }
                    }
                })
                dialogFragment.show(activity.getSupportFragmentManager(), "SwitchGroupPassDialog")
                return true
            }
        }
        return false
    }

    fun showOfflineDialog(activity: AppBaseActivity?, callback: () -> Unit) {
        if (activity == null) return
        // `isFinishing` is re-checked inside the posted block because the activity may start
        // finishing before the block runs.
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            val builder = AlertDialog.Builder(activity)
            builder.setMessage("No internet connection")
                .setTitle("Info")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton("Open setting", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                })
                .setPositiveButton("Retry", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        callback.invoke()
                        dialog.dismiss()
                    }
                })
            val dialog = builder.create()
            dialog.show()
        }
    }

    fun showErrorNotification(activity: Activity?, message: String?): AlertDialog? {
        return showErrorNotification(activity, message, null)
    }

    /**
     * `dialog` is assigned inside `runOnUiThread`. When called on the UI thread, the block runs at
     * once and the shown dialog is returned. When called from another thread, the block is posted
     * to run later and the function returns null.
     */
    fun showErrorNotification(activity: Activity?, message: String?, onClickListener: DialogInterface.OnClickListener?): AlertDialog? {
        if (activity == null || activity.isFinishing)
            return null

        var dialog: AlertDialog? = null
        activity.runOnUiThread {
            val builder = AlertDialog.Builder(activity)
            // A null message falls back to "Error".
            var msg = "Error"
            if (message != null) {
                msg = message
            }
            builder.setMessage(msg)
                .setTitle(activity.getString(R.string.error_dialog_title))
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(activity.getString(R.string.label_close), onClickListener)

            dialog = builder.show()
        }

        return dialog
    }

    fun showInfoNotification(activity: Activity?, message: String?) {
        if (activity != null) {
            activity.runOnUiThread {
                if (activity.isFinishing) return@runOnUiThread
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(message)
                        .setTitle("Info")
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setNegativeButton(activity.getString(R.string.label_close), null)
                val d = builder.show()
                // Looks up the platform's `titleDivider` view by name. If the id or the view is
                // absent, `ta` is null and tinting is skipped.
                val dc = activity.resources.getIdentifier("titleDivider", "id", "android")
                val ta = d.findViewById<View>(dc)
                if (ta != null) {
                    ta.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent))
                }
            }
        }
    }

    /**
     * This overload forwards the caller's `fullscreen` flag on Play. Close and back both close the
     * dialog without calling the callback.
     */
    fun showConnectedToMobileDataDialog(activity: AppCompatActivity, fullscreen: Boolean, callback: (fullscreen: Boolean) -> Unit) {
        if (!activity.isFinishing) AlertDialog.Builder(activity)
            .setMessage(R.string.info_mobile_network_connection)
            .setCancelable(false)
            .setTitle(R.string.label_warning)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.play_text, { _, _ ->
                callback(fullscreen)
            })
            .setNegativeButton(R.string.label_close, null)
            .show()
    }

    /**
     * Same dialog as the overload above, but Play always passes `true`.
     */
    fun showConnectedToMobileDataDialog(activity: AppCompatActivity, callback: (fullscreen: Boolean) -> Unit) {
        if (!activity.isFinishing) AlertDialog.Builder(activity)
            .setMessage(R.string.info_mobile_network_connection)
            .setCancelable(false)
            .setTitle(R.string.label_warning)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.play_text, { _, _ ->
                callback(true)
            })
            .setNegativeButton(R.string.label_close, null)
            .show()
    }
}

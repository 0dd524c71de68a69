package unnamed

import com.zenvelio.iptv.front.newuser.CodeVerificationActivity

/**
 * Shows a server reply in the verification screen's response dialog; posted with runOnUiThread.
 */
class ResponseDialogRunnable(
    private val activity: CodeVerificationActivity,
    private val message: String
) : Runnable {
    override fun run() {
        activity.showResponseDialog(message)
    }
}

/**
 * Called as Helpers.showStringResourceDialog(activity, resId, message, target): the string
 * resource is resolved through activity and shown in target's response dialog; message is not
 * used (the same job as the showStringResourceDialog extension in Helpers.kt, which stays out of
 * the build with the rest of that file).
 */
object Helpers {
    fun showStringResourceDialog(
        activity: CodeVerificationActivity, resId: Int,
        @Suppress("UNUSED_PARAMETER") message: String, target: CodeVerificationActivity
    ) {
        target.showResponseDialog(activity.getString(resId))
    }
}

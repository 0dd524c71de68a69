package unnamed

import android.content.DialogInterface
import com.zenvelio.iptv.front.login.RequestOTPBottomSheetFragment
import com.zenvelio.iptv.navigation.Navigation

/**
 * Dialog click listener that dismisses the dialog, then navigates to the password change
 * request screen with the phone number the fragment sent the request for.
 */
class RequestPassChangeClickListener(private val owner: RequestOTPBottomSheetFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before navigation starts.
        dialog.dismiss()
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        Navigation.navigateToRequestPassChange(
            owner.requireActivity(),
            owner.username,
        )
    }
}

/*
 * Closes the password form's validation alerts when OK is pressed. The companion holds one shared
 * listener per alert, told apart by index, and indexes 0 to 2 all just dismiss the dialog.
 */
package com.zenvelio.iptv.front.password

import android.content.DialogInterface

class DialogButtonListener(private val index: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            else -> throw NullPointerException()
        }
    }

    companion object {
        val smsCodeEmptyListener = DialogButtonListener(0)

        val passwordLengthListener = DialogButtonListener(1)

        val passwordMismatchListener = DialogButtonListener(2)
    }
}

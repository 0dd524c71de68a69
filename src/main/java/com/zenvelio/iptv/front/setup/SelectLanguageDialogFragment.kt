/*
 * Shows a single-choice list of language names taken from the "choices" string list in the
 * fragment arguments and reports the tapped name to the listener, closing the dialog on the first
 * tap. The list is read in onCreateDialog, so the arguments must be set before the fragment is
 * shown.
 */
package com.zenvelio.iptv.front.setup

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.zenvelio.iptv.R

class SelectLanguageDialogFragment: AppCompatDialogFragment(), DialogInterface.OnClickListener {

    interface SelectLanguageDialogListener {
        fun onLanguageChanged(language: String)
    }

    private var listener: SelectLanguageDialogListener? = null
    private var choices:List<String>? = null
    private var checkedIndex = 0

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (checkedIndex != which)
            listener?.onLanguageChanged(choices!![which])
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)

        val builder = AlertDialog.Builder(activity)
        val args = arguments!!
        choices = args.getStringArrayList("choices")
        // With -1 no row starts checked, and because a tapped index is never -1, onClick forwards
        // every selection to the listener.
        checkedIndex = -1
        builder.setTitle(R.string.select_language_text)
        builder.setIcon(R.drawable.ic_language)
        builder.setSingleChoiceItems(choices!!.toTypedArray<CharSequence>(),checkedIndex,this)
        return builder.create()
    }

    fun setListener(listener: SelectLanguageDialogListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows a dialog that asks for the adult password and reports the result to a registered listener.
 * onCreateDialog builds the AlertDialog and adds two checks to the password's TextInputLayout: the
 * text must not be blank and must equal prefs.adultPass. onResume then points both buttons at
 * onClick. The positive button closes the dialog only when both checks pass, and the negative
 * button always closes it. The listener gets true for a correct password and false for skip. If
 * setListener was never called, the dialog still closes but no result is delivered.
 */
package com.zenvelio.iptv.front.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialogFragment
import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation
import com.google.android.material.textfield.TextInputLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.Prefs
import org.koin.android.ext.android.inject

class SwitchGroupPasswordDialogFragment : AppCompatDialogFragment(), View.OnClickListener {

    companion object {
        const val TAG = "SwitchGroupPassDialog"
    }

    private var listener: SwitchGroupPasswordDialogListener? = null
    private var passwordText: EditText? = null

    internal val prefs: Prefs by inject()
    /**
     * Errors are shown on the TextInputLayout itself, and every check added in onCreateDialog runs
     * on each validate call.
     */
    private val validation = AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT)

    override fun onClick(view: View) {
        val dialog = dialog as AlertDialog
        if (view == dialog.getButton(AlertDialog.BUTTON_NEGATIVE)) {
            listener?.onSwitchGroupPasswordDialogCompleted(false)
            dismiss()
            return
        }
        // A failed check leaves the dialog open, with the error message under the field.
        if (validation.validate()) {
            listener?.onSwitchGroupPasswordDialogCompleted(true)
            dismiss()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)

        val inflater: LayoutInflater = requireActivity().layoutInflater
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        val view = inflater.inflate(R.layout.fragment_dialog_tv_group_password, null)
        builder.setView(view)

        passwordText = view.findViewById(R.id.switchGroupPassword)

        // Null handlers here mean the default auto-dismiss would close the dialog on any click, so
        // onResume installs the real handlers.
        builder.setPositiveButton(R.string.continue_text, null)
        builder.setNegativeButton(R.string.skip_text, null)

        val passwordLayout = view.findViewById<TextInputLayout>(R.id.switchGroupPasswordLayout)
        // This rule passes when the text has at least one non-whitespace character, so "   " fails
        // while " a " passes.
        validation.addValidation(passwordLayout, "(?m)^\\s*\\S+[\\s\\S]*$", getString(R.string.error_empty_password_string))
        validation.addValidation(passwordLayout, object : SimpleCustomValidation {
            // This check ignores s and reads the field directly, comparing the whole text, spaces
            // included, with the stored adult password.
            override fun compare(s: String?): Boolean {
                return prefs.adultPass == passwordText?.text.toString()
            }
        }, getString(R.string.error_invalid_password))

        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog as AlertDialog
        // AlertDialog buttons exist only once the dialog is shown, so the handlers are attached
        // here and not in onCreateDialog.
        val buttonLogin = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonLogin.setOnClickListener(this)
        val buttonCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        buttonCancel.setOnClickListener(this)
    }

    fun setListener(listener: SwitchGroupPasswordDialogListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SwitchGroupPasswordDialogListener {
        fun onSwitchGroupPasswordDialogCompleted(show: Boolean)
    }
}

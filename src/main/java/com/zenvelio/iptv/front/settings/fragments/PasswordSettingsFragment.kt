/*
 * Manages the PIN that guards adult content and the toggle that locks or unlocks that content,
 * both stored in prefs. onResume picks one of two forms, each with its own AwesomeValidation
 * rules: a set form with the old-PIN field hidden, or a change form. onClick runs those rules and
 * stores the new PIN; after a first save it switches the page to the change form itself. The
 * pinSet flag keeps that switch across later resumes. Unlocking goes through
 * SwitchGroupPasswordDialogFragment, which onPause dismisses and drops.
 */
package com.zenvelio.iptv.front.settings.fragments

import android.text.method.PasswordTransformationMethod
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.BaseFragment
import com.zenvelio.iptv.front.fragments.SwitchGroupPasswordDialogFragment
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.hideSoftKeyboard
import kotlinx.android.synthetic.main.fragment_settings_password.*

class PasswordSettingsFragment : BaseFragment(R.layout.fragment_settings_password),
    View.OnClickListener {

    // Shows each rule's error on its TextInputLayout; this class only adds rules, never removes
    // them, and validate() runs every rule added so far.
    private val validation = AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT)
    // Held only while an unlock dialog may be open, so onPause can dismiss it.
    private var switchGroupDialog: SwitchGroupPasswordDialogFragment? = null
    // Set once a PIN is saved from the set form; the page then stays in change mode, so a later
    // resume does not hide the old PIN field whose rules are already added.
    private var pinSet = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Masks the typed characters in all three PIN fields.
        password_old_text.transformationMethod = PasswordTransformationMethod()
        password_new_text.transformationMethod = PasswordTransformationMethod()
        password_confirm_text.transformationMethod = PasswordTransformationMethod()
        password_set_button.setOnClickListener(this)

        // The adult content toggle button is hidden
        password_enable_adult_button?.visibility = View.INVISIBLE

        // The label names the action a click will take: lock when adult content is allowed, unlock
        // when it is not.
        if (prefs.adultAllowed) {
            password_enable_adult_button.setText(R.string.lock_adult_content)
        } else {
            password_enable_adult_button.setText(R.string.unlock_adult_content)
        }

        password_enable_adult_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Locking takes effect at once; only unlocking asks for the PIN.
                if (prefs.adultAllowed) {
                    prefs.adultAllowed = false

                    password_enable_adult_button.setText(R.string.unlock_adult_content)
                } else {
                    switchGroupDialog = SwitchGroupPasswordDialogFragment()
                    switchGroupDialog?.setListener(object :
                        SwitchGroupPasswordDialogFragment.SwitchGroupPasswordDialogListener {
                        // show is true only when the dialog accepted the PIN; either way the
                        // dialog closes and the keyboard is hidden.
                        override fun onSwitchGroupPasswordDialogCompleted(show: Boolean) {
                            if (show) {
                                prefs.adultAllowed = true

                                password_enable_adult_button.setText(R.string.lock_adult_content)
                            }

                            switchGroupDialog?.dismiss()

                            this@PasswordSettingsFragment.hideSoftKeyboard()
                        }
                    })
                    switchGroupDialog?.show(childFragmentManager, "SwitchGroupPassDialog")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // The pattern needs at least one non-whitespace character, so an empty value or "   "
        // fails while " 12" passes.
        validation.addValidation(password_new_text_layout,
            "(?m)^\\s*\\S+[\\s\\S]*$",
            getString(R.string.error_new_password_is_required)
        )
        validation.addValidation(password_confirm_text_layout,
            "(?m)^\\s*\\S+[\\s\\S]*$",
            getString(R.string.error_new_password_is_required)
        )
        // Two-layout rule: the confirm field must equal the new field.
        validation.addValidation(password_new_text_layout,
            password_confirm_text_layout,
            getString(R.string.error_new_password_not_confirmed))

        // With adult content not allowed and no PIN saved on this page yet, the old password
        // field is hidden and no rules are added for it, so only the new and confirm fields are
        // validated.
        if (!prefs.adultAllowed && !pinSet) {
            password_old_text_layout.visibility = View.GONE

            password_hint.setText(R.string.hint_set_new_password)
            password_set_button.setText(R.string.set_password_text)
        } else {
            password_hint.setText(R.string.hint_change_password)
            password_set_button.setText(R.string.change_password_text)

            // Change form: the old PIN must be filled in and must match the stored one.
            validation.addValidation(password_old_text_layout,
                "(?m)^\\s*\\S+[\\s\\S]*$",
                getString(R.string.error_old_password_is_required)
            )
            validation.addValidation(password_old_text_layout,
                object : SimpleCustomValidation {
                    // Ignores s and reads the old field directly; with no stored PIN this always
                    // fails.
                    override fun compare(s: String): Boolean {
                        prefs.adultPass?.let {
                            return it == password_old_text.text.toString()
                        }

                        return false
                    }
                },
                getString(R.string.error_old_password_not_match)
            )
        }
    }

    override fun onPause() {
        super.onPause()

        // A paused page leaves no dialog showing; a later unlock click builds a new one.
        switchGroupDialog?.dismiss()
        switchGroupDialog = null
    }

    override fun onClick(v: View) {
        if (v.id == com.zenvelio.iptv.topcnannel.R.id.password_set_button) {
            // On failure, focus is cleared from all three fields and nothing is stored.
            if (!validation.validate()) {
                password_old_text.clearFocus()
                password_new_text.clearFocus()
                password_confirm_text.clearFocus()

                return
            }

            // The rules ran before this write, so the old field was checked against the previous
            // PIN, not the new one.
            prefs.adultPass = password_new_text.text.toString()

            // GONE means the set form was shown; after this first save the page becomes the change
            // form and gains the old-PIN rules that onResume skipped.
            if (password_old_text_layout.visibility == View.GONE) {
                pinSet = true
                password_old_text_layout.visibility = View.VISIBLE

                password_hint.setText(R.string.hint_change_password)
                password_set_button.setText(R.string.change_password_text)

                validation.addValidation(password_old_text_layout,
                    "(?m)^\\s*\\S+[\\s\\S]*$",
                    getString(R.string.error_old_password_is_required)
                )
                validation.addValidation(password_old_text_layout,
                    object : SimpleCustomValidation {
                        override fun compare(s: String): Boolean {
                            prefs.adultPass?.let {
                                return it == password_old_text.text.toString()
                            }

                            return false
                        }
                    },
                    getString(R.string.error_old_password_not_match)
                )
            }

            // The fields are emptied for the next change, and focus moves to the old field, which
            // is visible at this point in either form.
            password_old_text.setText(Text.EMPTY)
            password_old_text.requestFocus()

            password_new_text.setText(Text.EMPTY)
            password_confirm_text.setText(Text.EMPTY)

            Toast.makeText(
                activity,
                R.string.info_channel_password_changed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

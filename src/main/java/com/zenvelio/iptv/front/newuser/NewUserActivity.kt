/*
 * Runs the sign-up screen, where a user picks a country and enters a phone number to get a
 * verification code. On create it builds the terms text with two tappable links, wires the country
 * spinner, phone field and submit button, and starts loading countries for the spinner. Submitting
 * checks the phone field and the terms checkbox, then shows a confirmation dialog; confirming
 * sends the number from buildPhoneNumber to SignUpTopChannelViewModel. The activity observes three
 * view models' LiveData; a success reply from either sign-up model saves the number and flags to
 * prefs and opens code verification. Every dialog is kept in the dialog field so onPause can
 * dismiss it.
 */
package com.zenvelio.iptv.front.newuser

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.remote.responses.Country
import com.zenvelio.iptv.data.remote.responses.SignUpCode
import com.zenvelio.iptv.data.viewmodels.user.GetCountriesViewModel
import com.zenvelio.iptv.data.viewmodels.user.SignUpTopChannelViewModel
import com.zenvelio.iptv.data.viewmodels.user.SignUpViewModel
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.newuser.adapters.CountryDataAdapter
import com.zenvelio.iptv.navigation.Navigation
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.showKeyboardOn
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Holds the country chosen in the spinner, the dialog on screen, and the built terms text, which
 * onDestroy clears.
 */
class NewUserActivity : AppBaseActivity() {
    private val countriesViewModel: GetCountriesViewModel by viewModel()

    private val signUpViewModel: SignUpViewModel by viewModel()

    private val signUpTopChannelViewModel: SignUpTopChannelViewModel by viewModel()

    private var selectedCountry: Country? = null
    private var dialog: AlertDialog? = null
    private var termsSpan: SpannableString? = null
    private var termsText: String? = null

    /**
     * Back does not call super, so instead of the default finish it always goes to the loader
     * activity.
     */
    override fun onBackPressed() {
        Navigation.startLoaderActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user)
        title = getString(R.string.title_new_user)
        // The terms text marks its two links with [..]; remember their positions and strip the brackets
        val start = getString(R.string.new_user_terms_text).also { termsText = it }
            .indexOf('[')
        // The minus one allows for the '[' removed next, which shifts later characters one place
        // left. For "a [bc] d", start is 2 and end is 4; after stripping, "bc" covers indices 2
        // and 3, and span ends are exclusive.
        val end = termsText!!.indexOf(']') - 1
        termsText = termsText!!.replaceFirst("\\[".toRegex(), Text.EMPTY)
            .replaceFirst("]".toRegex(), Text.EMPTY)
        // These indices are taken from text whose first pair is already stripped, so they match
        // the final string. Removing the second pair does not move the first link, because it
        // comes earlier.
        val startTwo = termsText!!.indexOf('[')
        val endTwo = termsText!!.indexOf(']') - 1
        termsText = termsText!!.replaceFirst("\\[".toRegex(), Text.EMPTY)
            .replaceFirst("]".toRegex(), Text.EMPTY)
        termsSpan = SpannableString(termsText)
        termsSpan!!.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Navigation.navigateToTermsActivity(this@NewUserActivity, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The super call applies the default link styling; only the colour is then
                    // replaced with the app's foreground colour.
                    ds.color = ContextCompat.getColor(
                        applicationContext,
                        R.color.text_foreground
                    )
                }
            },
            start,
            end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        termsSpan?.setSpan(
            UnderlineSpan(), start, end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        termsSpan?.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Navigation.navigateToTermsAndPrivacyActivity(this@NewUserActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(
                        applicationContext,
                        R.color.text_foreground
                    )
                }
            },
            startTwo,
            endTwo,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        termsSpan?.setSpan(
            UnderlineSpan(), startTwo, endTwo,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // LinkMovementMethod is needed for the ClickableSpans to get taps, and the transparent
        // highlight stops a coloured background flashing behind a pressed link.
        findViewById<MaterialTextView>(R.id.new_user_terms_text)?.text = termsSpan
        findViewById<MaterialTextView>(R.id.new_user_terms_text)?.movementMethod = LinkMovementMethod.getInstance()
        findViewById<MaterialTextView>(R.id.new_user_terms_text)?.highlightColor = Color.TRANSPARENT

        findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)
            ?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Each selection recasts the spinner's item to Country and rewrites the phone
                // field prefix as "00" plus the country code.
                selectedCountry = parent.selectedItem as Country
                findViewById<TextInputLayout>(R.id.phone_number_input_layout)?.prefixText =
                    String.format("00%s", selectedCountry!!.code)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)?.requestFocus()
        findViewById<TextInputEditText>(R.id.new_user_phone_number_input_text)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Clears the field whenever its whole content is one "0" or "+", so a typed number
                // cannot start with either, since the country part supplies the prefix. Typing "0"
                // leaves the field empty, but pasting "0691" (four characters) is kept.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null && editable.toString().length == 1) {
                        if (editable.toString().startsWith("0") || editable.toString().startsWith("+")) {
                            editable.clear()
                        }
                    }
                }
            }
        )

        findViewById<AppCompatButton>(R.id.new_user_button_sign_up)?.setOnClickListener(SubmitClickListener(this))

        // Only Success fills the spinner; errors are only logged, so the spinner stays empty and
        // submitting sends no country part.
        countriesViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    onLoadCountrySuccess(resource.body)
                }

                is DataResource.Error -> {
                    Timber.d("ApiError %s", resource.body.toString())
                }

                is DataResource.UnknownError -> {
                    Timber.d(getString(R.string.network_error))
                }

                is DataResource.Loading -> {}
            }
        })
        countriesViewModel.getCountries(appFlavor())

        // Error shows the server's English message, or the generic unknown-error text when the
        // body, msg or en is null.
        signUpViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    newUserSMSSent()
                }

                is DataResource.Error -> {
                    val message = resource.body?.msg?.en
                        ?: getString(R.string.unknown_error)

                    onNewUserFailed(message)
                }

                is DataResource.UnknownError -> {
                    Timber.d(getString(R.string.network_error))
                }

                is DataResource.Loading -> {}
            }
        })

        // Success is mapped by the reply's message code: OTP_SENT continues to verification, two
        // known failure codes show their own dialogs, and any other code is ignored without
        // feedback.
        signUpTopChannelViewModel.data.observe(this, { resource ->
            when (resource) {
                is DataResource.Success -> {
                    val signUpResponse = resource.body

                    when (signUpResponse.message) {
                        SignUpCode.OTP_SENT -> {
                            newUserSMSSent()
                        }
                        SignUpCode.SMS_GATEWAY_ERROR -> {
                            onNewUserFailed(getString(R.string.sms_gateway_error))
                        }
                        SignUpCode.ALREADY_REGISTERED -> {
                            onNewUserFailed(getString(R.string.user_already_registered))
                        }
                        else -> {}
                    }
                }

                is DataResource.Error -> {
                    onNewUserFailed(getString(R.string.unknown_error))
                }

                is DataResource.UnknownError -> {
                    Timber.d(getString(R.string.network_error))
                }

                is DataResource.Loading -> {}
            }
        })

        // Tapping the prefix text opens the country dropdown, so the prefix acts as a shortcut to
        // the spinner.
        findViewById<TextInputLayout>(R.id.phone_number_input_layout)
            ?.prefixTextView?.setOnClickListener {
                findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)!!
                    .performClick()
            }

        // The promo code field is hidden, so newUserSMSSent normally reads whatever its text view
        // holds, usually nothing.
        findViewById<TextInputLayout>(R.id.new_user_promo_code_input_layout)?.isVisible = false
    }

    /**
     * Removing the text and movement method, and nulling the span, drops the references the
     * ClickableSpans hold to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        findViewById<MaterialTextView>(R.id.new_user_terms_text)?.text = null
        findViewById<MaterialTextView>(R.id.new_user_terms_text)?.movementMethod = null
        termsText = null
        termsSpan = null
    }

    /**
     * A dialog left showing after the activity goes away would leak its window, so it is dismissed
     * and forgotten here.
     */
    override fun onPause() {
        super.onPause()

        dialog?.dismiss()
        dialog = null
    }

    /**
     * Builds a new adapter on each success, so repeated loads replace the list rather than append
     * to it.
     */
    private fun onLoadCountrySuccess(countries: List<Country>) {
        if (!isFinishing) {
            val adapter = CountryDataAdapter(this)
            findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)?.adapter = adapter
            val data = countries.toMutableList()
            adapter.addAll(data)
            // With no country chosen yet, it defaults to the one whose ISO code matches "al"
            // ignoring case. Every item is scanned, so if several match, the last one wins; if
            // none match, no selection or prefix is set.
            if (selectedCountry == null) {
                for (c in data) {
                    if (c.iso2Code?.lowercase(Locale.getDefault()) == "al") {
                        selectedCountry = c
                    }
                }
            }
            if (selectedCountry != null) {
                findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)?.setSelection(
                    adapter.getPosition(
                        selectedCountry!!
                    )
                )
                // Here the prefix is written as "+" plus the code, while the spinner listener
                // writes "00" plus the code.
                findViewById<TextInputLayout>(R.id.phone_number_input_layout)?.prefixText =
                    String.format("+%s", selectedCountry!!.code)
            }
        }
        // Focus moves to the phone field even when the activity is finishing.
        findViewById<TextInputEditText>(R.id.new_user_phone_number_input_text)?.requestFocus()
    }

    /**
     * Persists what the verification screen needs: the normalised number as username, a flag that
     * a code was requested, the contact consent and the trimmed promo code.
     */
    private fun newUserSMSSent() {
        val agreed = findViewById<CheckBox>(R.id.new_user_agree_contact)?.isChecked ?: false
        val code = findViewById<TextInputEditText>(R.id.new_user_promo_code_text)
            ?.text?.toString() ?: Text.EMPTY

        prefs.username = buildPhoneNumber()
        prefs.codeRequested = true
        prefs.acceptSupportContact = agreed
        prefs.promoCodeOnRegister = code.trim()

        // Navigation is posted to the main thread so it runs there whichever thread delivers the
        // result.
        runOnUiThread {
            Navigation.navigateToCodeVerificationActivity(this)
        }
    }

    private fun onNewUserFailed(message: String) {
        if (!isFinishing) {
            // The dialog cannot be cancelled, so it is closed only with OK; it is stored so
            // onPause can dismiss it.
            dialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ ->
                    dialog?.dismiss()
                }
                .create()
            dialog?.show()
        }
    }

    /**
     * Joins the selected country's imsi with the typed digits, removes all whitespace and forces a
     * leading "00". With imsi "12" and input "345 678", it gives "12345678" and then "0012345678";
     * a joined value starting "+12..." becomes "0012...". A missing country or field adds nothing.
     */
    fun buildPhoneNumber(): String {
        val imsi = (findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)
            ?.selectedItem as? Country)?.imsi ?: Text.EMPTY
        val mobile = findViewById<TextInputEditText>(R.id.new_user_phone_number_input_text)
            ?.text?.toString() ?: Text.EMPTY
        var phoneNumber = (imsi + mobile).replace("\\s+".toRegex(), "")

        if (phoneNumber.startsWith("+")) {
            phoneNumber = phoneNumber.replaceFirst("\\+".toRegex(), "00")
        } else {
            phoneNumber = "00$phoneNumber"
        }
        return phoneNumber
    }

    /**
     * Checks run in order: an empty phone field shows a required-field dialog, then an unchecked
     * terms box shows the terms error, and only then is the number confirmed. A missing checkbox
     * gives null, not false, so it passes the terms check.
     */
    private class SubmitClickListener(private val activity: NewUserActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            val mobile = activity.findViewById<TextInputEditText>(R.id.new_user_phone_number_input_text)
                ?.text?.toString()

            if (mobile.isNullOrEmpty()) {
                activity.dialog = AlertDialog.Builder(activity)
                    .setMessage(R.string.field_phone_number_required_error)
                    .setCancelable(false)
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                activity.dialog?.show()
            } else {
                if (activity.findViewById<CheckBox>(R.id.new_user_agree_terms_of_service)?.isChecked == false) {
                    activity.dialog = AlertDialog.Builder(activity)
                        .setMessage(R.string.tc_pp_error_message)
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                    activity.dialog?.show()
                } else {
                    val imsi = (activity.findViewById<AppCompatSpinner>(R.id.new_user_country_choice_spinner)
                        ?.selectedItem as? Country)?.imsi ?: Text.EMPTY
                    val mobileNumber = activity.findViewById<TextInputEditText>(R.id.new_user_phone_number_input_text)
                        ?.text?.toString() ?: Text.EMPTY
                    // The dialog shows "00" plus this raw join, with any spaces kept, while
                    // confirm holds the whitespace-free number that is actually sent.
                    val phoneNumber = imsi + mobileNumber
                    val confirm = activity.buildPhoneNumber()
                    val message = String.format(activity.getString(R.string.number_confirm), "00$phoneNumber")

                    activity.dialog = AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(activity.getString(R.string.edit_action)) { dialog, _ ->
                            dialog.dismiss()

                            // Edit takes the user back to the phone field to correct it.
                            val text = activity.findViewById<TextInputEditText>(R.id.new_user_phone_number_input_text)

                            // Posting delays focus and the keyboard until the view's next pass,
                            // after the dialog has gone.
                            text?.post {
                                text.requestFocus()
                                activity.showKeyboardOn(text)
                            }
                        }
                        .setPositiveButton(activity.getString(R.string.confirm_action)) { dialog, _ ->
                            activity.signUpTopChannelViewModel.signUp(activity.appFlavor(), confirm)
                            dialog.dismiss()
                        }
                        .create()

                    activity.dialog?.show()

                    // The dialog's message view exists only after show(), so centring must come
                    // after that call.
                    val messageTextView = activity.dialog?.findViewById<TextView>(android.R.id.message)
                    messageTextView?.gravity = Gravity.CENTER
                }
            }
        }
    }
}

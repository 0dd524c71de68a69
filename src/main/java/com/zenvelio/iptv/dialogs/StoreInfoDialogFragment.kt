/*
 * Builds a dialog fragment that shows store information, with one bracket-marked phrase of the
 * text turned into an underlined, clickable link. The brackets are stripped from the text before
 * display. Tapping the link opens the configured store URL through an `ACTION_VIEW` intent and
 * then dismisses the dialog; the OK button only dismisses it.
 */
package com.zenvelio.iptv.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import com.zenvelio.iptv.R
import com.zenvelio.iptv.shared.utils.Text

class StoreInfoDialogFragment() : AppCompatDialogFragment() {

    /**
     * A single stateless instance serves as the OK handler.
     */
    private class StoreInfoDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            dialogInterface!!.dismiss()
        }

        companion object {
            val instance = StoreInfoDismissListener()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
        val activity = requireActivity()
        val inflater = activity.layoutInflater
        // A null root is used because the builder attaches the view through `setView`.
        val v = inflater.inflate(R.layout.dialog_store_info, null)
        builder.setView(v)

        val text = getString(R.string.store_info_text)
        // The text must contain a `[` before a `]`. Both indices are measured on the unedited
        // text, and the minus one offsets the `[` that sits before `]`. For "ab[cd]e", `from` is 2
        // and `to` is 4, so the span covers "cd".
        val from = text.indexOf('[')
        val to = text.indexOf(']') - 1
        // Trimmed so stray whitespace in the resource does not reach `Uri.parse`.
        val storeLink = getString(R.string.store_link).trim()
        val t = text.replaceFirst("\\[".toRegex(), Text.EMPTY)
        val t2 = t.replaceFirst("]".toRegex(), Text.EMPTY)
        val spannableString = SpannableString(t2)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            // Opens the link first, then closes the dialog.
            override fun onClick(widget: View) {
                openWebPage(storeLink)
                dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Recolors the link text with `colorPrimary` on top of the default link styling.
                ds.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            }
        }
        // The click span and the underline span cover the same range, so the clickable part is the
        // underlined part.
        spannableString.setSpan(clickableSpan, from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val underlinedSpan = UnderlineSpan()
        spannableString.setSpan(underlinedSpan, from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        val textView = v.findViewById<TextView>(R.id.infoTextView)
        textView.text = spannableString
        // `LinkMovementMethod` is what routes taps to the `ClickableSpan`. The transparent
        // highlight hides the tap highlight.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT

        builder.setPositiveButton("OK", StoreInfoDismissListener.instance)
        return builder.create()
    }

    /**
     * When no app can handle the `ACTION_VIEW` intent, a long toast is shown and the exception is
     * logged instead of being rethrown.
     */
    fun openWebPage(url: String?) {
        try {
            val webpage: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "No application can handle this request." + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show()
            anfe.printStackTrace()
        }
    }

    companion object {
        /**
         * Tag intended for showing or finding the fragment through a fragment manager.
         */
        const val TAG = "storeInfoDialogFragment"

        @JvmStatic
        fun newInstance() = StoreInfoDialogFragment()
    }
}

/*
 * Spinner adapter of Country items. Both the closed spinner and its drop-down rows get their text
 * rewritten from the item, replacing the toString text the stock ArrayAdapter would put there.
 */
package com.zenvelio.iptv.front.newuser.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenvelio.iptv.data.remote.responses.Country

/**
 * The country spinner of the sign-up screen: each row shows the country's name and its calling
 * code, e.g. "Albania (+355)".
 */
class CountryDataAdapter(context: Context) :
    ArrayAdapter<Country>(context, android.R.layout.simple_spinner_item) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        label(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        label(super.getDropDownView(position, convertView, parent), position)

    private fun label(view: View, position: Int): View {
        // A missing item or field leaves its part blank, e.g. a null code gives "Albania (+)"; a
        // row view that is not a TextView is returned unchanged.
        val country = getItem(position)
        (view as? TextView)?.text = "${country?.name ?: ""} (+${country?.code ?: ""})"
        return view
    }
}

/*
 * Fills one country support row. It loads the country icon with Glide, then sets the name and up
 * to two phone numbers on the row's text views.
 */
package com.zenvelio.iptv.front.contact

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse
import kotlinx.android.extensions.LayoutContainer

class ContactSupportViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
  fun bind(item: AccountInfoResponse.CountrySupport) = with(containerView) {
    // Glide gets its lifecycle from the row view, so the load is tied to the screen showing the
    // row.
    Glide.with(this).load(item.icon).into(findViewById<AppCompatImageView>(R.id.country_icon))
    findViewById<AppCompatTextView>(R.id.country_name).text = item.name
    // Exactly two numbers fill both phone fields; otherwise only the first is shown
    if (item.numbersList.size == 2) {
      findViewById<AppCompatTextView>(R.id.country_phone_number_one).text = item.numbersList.firstOrNull() ?: ""
      findViewById<AppCompatTextView>(R.id.country_phone_number_two).text = item.numbersList.lastOrNull() ?: ""
    } else {
      findViewById<AppCompatTextView>(R.id.country_phone_number_one).text = item.numbersList.firstOrNull() ?: ""
      // Cleared on purpose because holders are reused. Otherwise a row that earlier showed two
      // numbers would keep the old second one.
      findViewById<AppCompatTextView>(R.id.country_phone_number_two).text = ""
    }
  }
}

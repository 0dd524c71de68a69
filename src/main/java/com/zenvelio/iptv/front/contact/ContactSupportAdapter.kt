/*
 * Keeps its own copy of country support entries and shows each as a row inflated from
 * country_support_item. ContactSupportViewHolder fills each row.
 */
package com.zenvelio.iptv.front.contact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse

class ContactSupportAdapter : RecyclerView.Adapter<ContactSupportViewHolder>() {

  private val countrySupports: MutableList<AccountInfoResponse.CountrySupport> = mutableListOf()

  fun update(countrySupports: List<AccountInfoResponse.CountrySupport>?) {
    // A null list is ignored, so the rows shown before stay unchanged.
    if (countrySupports == null) return
    this.countrySupports.clear()
    this.countrySupports.addAll(countrySupports)

    // The whole list is replaced, so every row is rebound instead of individual changes being
    // animated.
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = countrySupports.size

  override fun onBindViewHolder(holder: ContactSupportViewHolder, position: Int) {
    holder.bind(countrySupports[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactSupportViewHolder {
    val v = LayoutInflater.from(parent.context).inflate(R.layout.country_support_item, parent, false)
    return ContactSupportViewHolder(v)
  }


}

/*
 * Footer row whose return text calls the returnToTop action given to bind when tapped.
 */
package com.zenvelio.iptv.front.main.listings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.list_item_go_to_top.view.*

class ReturnToTopViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun getView(): View {
        return view
    }

    fun bind(returnToTop: () -> Unit) {
        view.channel_listing_return_text?.setOnClickListener { returnToTop() }
    }
}

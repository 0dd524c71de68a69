/*
 * Shows titled rows, each holding its own horizontal list of adverts that snaps one item at a
 * time. Each row scrolls through its adverts once after binding. onBindViewHolder builds a fresh
 * AdvertsAdapter from the row's adverts and passes on the same callback and openBrowser. It then
 * sets the title through the holder's bind and posts delayed scrolls on the nested list's view.
 */
package com.zenvelio.iptv.front.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.remote.responses.AdvertAction
import com.zenvelio.iptv.data.remote.responses.Row
import kotlinx.android.extensions.LayoutContainer

class RowAdvertsAdapter(
    list: List<Row>,
    private val callback: (AdvertAction) -> Unit,
    private val openBrowser: (String) -> Unit
) : RecyclerView.Adapter<RowAdvertsAdapter.AdvertisementViewHolder>(),
    AdvertsAdapter.OnItemClickListener {

    /**
     * The list is cast, not copied, so the caller must pass an ArrayList.
     */
    private val rows: ArrayList<Row> = list as ArrayList<Row>

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun onBindViewHolder(holder: AdvertisementViewHolder, position: Int) {
        // This takes the Row's first component, which is handed on as the advert list.
        val (adverts) = rows[position]
        // A new adapter on each bind replaces whatever the recycled holder showed before.
        val adapter = AdvertsAdapter(adverts, callback, openBrowser)
        holder.images.adapter = adapter
        holder.bind(rows[position])
        // A recycled row keeps the helper attached at its first bind.
        if (holder.images.onFlingListener == null) PagerSnapHelper().attachToRecyclerView(holder.images)
        // Scrolls through the row's adverts once, then returns to the first one
        val delayMills = 2500L
        // With three adverts the row scrolls to 1 at 2500 ms, to 2 at 5000 ms and back to 0 at
        // 7500 ms.
        if (adapter.itemCount == 3) {
            holder.images.postDelayed({
                holder.images.smoothScrollToPosition(1)
            }, delayMills)
            holder.images.postDelayed({
                holder.images.smoothScrollToPosition(2)
            }, delayMills * 2)
            holder.images.postDelayed({
                holder.images.smoothScrollToPosition(0)
            }, delayMills * 3)
        } else {
            // Other counts jump straight to the last advert and back. With five adverts the row
            // goes to 4 at 2500 ms and to 0 at 5000 ms. With one advert both scrolls target 0, so
            // nothing moves.
            holder.images.postDelayed({
                holder.images.smoothScrollToPosition(adapter.itemCount - 1)
            }, delayMills)
            holder.images.postDelayed({
                holder.images.smoothScrollToPosition(0)
            }, delayMills * 2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvertisementViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_item, parent, false)
        return AdvertisementViewHolder(view)
    }

    class AdvertisementViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        var images: RecyclerView = containerView.findViewById(R.id.imagesRow)

        /**
         * This only sets the row title. The adverts are attached in onBindViewHolder.
         */
        fun bind(row: Row) {
            containerView.findViewById<MaterialTextView>(R.id.advert_section_text).text = row.title
        }
    }

    override fun onItemClick(position: Int) {
    }

}

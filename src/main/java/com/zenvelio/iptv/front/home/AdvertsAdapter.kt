/*
 * Binds adverts to image items in a RecyclerView. Each bind loads the advert image with Glide and
 * sets a tap handler. The handler either opens the advert's url through openBrowser or passes its
 * action to callback, so the adapter does no navigation itself.
 */
package com.zenvelio.iptv.front.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.remote.responses.Advert
import com.zenvelio.iptv.data.remote.responses.AdvertAction
import kotlinx.android.extensions.LayoutContainer

class AdvertsAdapter(
    list: List<Advert>,
    private val callback: (AdvertAction) -> Unit,
    private val openBrowser: (String) -> Unit
) : RecyclerView.Adapter<AdvertsAdapter.AdvertHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The list is cast, not copied, so the caller must pass an ArrayList, and later changes to
     * that list are seen here.
     */
    private val adverts: ArrayList<Advert> = list as ArrayList<Advert>

    override fun getItemCount(): Int = adverts.size

    override fun onBindViewHolder(holder: AdvertHolder, position: Int) {
        val advert = adverts[position]
        // If Glide throws, the image is cleared so a recycled holder does not keep an earlier
        // advert's picture.
        try {
            Glide.with(holder.image.context.applicationContext)
                .load(advert.mimage)
                .into(holder.image)
        } catch (e: Exception) {
            holder.image.setImageBitmap(null)
        }

        holder.image.setOnClickListener {
            // An advert with NO_ACTION and an empty url does nothing when tapped. Any other action
            // goes to callback whatever its url.
            if (advert.action == AdvertAction.NO_ACTION) {
                if (advert.url.isNotEmpty()) openBrowser(advert.url)
            } else {
                callback(advert.action)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvertHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.advert_item, parent, false)
        return AdvertHolder(view)
    }

    class AdvertHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        var image: ImageView = containerView.findViewById(R.id.advert_image)
    }

}

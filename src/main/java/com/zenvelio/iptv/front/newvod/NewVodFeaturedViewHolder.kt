/*
 * Binds a featured carousel row whose pager setup is posted to run after bind returns. The posted
 * runnable attaches a HomeFeaturedAdapter, registers a page callback and fills the title and three
 * buttons from the first item. Each later page selection refills them from the selected item and
 * reports the page index. Buttons send their item to featuredCallback with sender 0 for play, 1
 * for add to my list and 2 for info.
 */
package com.zenvelio.iptv.front.newvod

import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.newvod.movies.HomeFeaturedAdapter

import kotlinx.android.extensions.LayoutContainer

class NewVodFeaturedViewHolder(
    override val containerView: View,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Set only when the posted runnable runs, so clearCallback does nothing before then.
     */
    private var callback: ViewPager2.OnPageChangeCallback? = null

    fun bind(
        homeList: List<VodItem>?,
        featuredCallback: (vodItem: VodItem?, sender: Int) -> Unit,
        position: Int,
        positionCallback: (pagerPosition: Int) -> Unit,
    ) {
        // A fresh adapter is made on every bind, and its item clicks are routed to the same
        // featuredCallback.
        val adapter = HomeFeaturedAdapter { item, sender -> featuredCallback(item, sender) }
        containerView.post(
            FeaturedBindRunnable(
                containerView,
                this,
                adapter,
                homeList,
                featuredCallback,
                positionCallback,
                position
            )
        )
    }

    /**
     * Only the latest registered callback is removed, so call this before each rebind or earlier
     * callbacks stay on the pager.
     */
    fun clearCallback() {
        callback?.let {
            containerView.findViewById<ViewPager2>(R.id.movie_home_pager)
                ?.unregisterOnPageChangeCallback(it)
        }
    }

    private class FeaturedPageCallback(
        private val runnable: NewVodFeaturedViewHolder,
        private val items: List<VodItem>?,
        private val featuredCallback: ((vodItem: VodItem?, sender: Int) -> Unit),
        private val positionCallback: (pagerPosition: Int) -> Unit,
    ) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // Expects the page count to match items; a null list gives a null title and a null
            // item for all three buttons.
            items?.get(position).run {
                runnable.containerView.findViewById<MaterialTextView>(R.id.vod_featured_name)
                    ?.text = this?.title
                runnable.containerView.findViewById<AppCompatButton>(R.id.vod_play)
                    ?.setOnClickListener(PageButtonClickListener(0, this@FeaturedPageCallback, this))
                runnable.containerView.findViewById<AppCompatButton>(R.id.vod_add_to_my_list)
                    ?.setOnClickListener(PageButtonClickListener(1, this@FeaturedPageCallback, this))
                runnable.containerView.findViewById<AppCompatButton>(R.id.vod_info)
                    ?.setOnClickListener(PageButtonClickListener(2, this@FeaturedPageCallback, this))
            }
            // Reported after the title and buttons are refreshed.
            positionCallback.invoke(position)
        }

        /**
         * Holds the item chosen at selection time; the next selection installs new listeners in
         * its place.
         */
        class PageButtonClickListener(
            private val sender: Int,
            private val callback: FeaturedPageCallback,
            private val item: VodItem?,
        ) : View.OnClickListener {
            override fun onClick(p0: View?) {
                callback.featuredCallback(item, sender)
            }
        }

    }

    private class FeaturedBindRunnable(
        private val view: View,
        private val holder: NewVodFeaturedViewHolder,
        private val adapter: HomeFeaturedAdapter,
        private val items: List<VodItem>?,
        private val featuredCallback: (vodItem: VodItem?, sender: Int) -> Unit,
        private val positionCallback: (pagerPosition: Int) -> Unit,
        private val position: Int,
    ) : Runnable {

        override fun run() {
            view.findViewById<ViewPager2>(R.id.movie_home_pager)?.adapter =
                adapter
            adapter.update(items)
            holder.callback =
                FeaturedPageCallback(holder, items, featuredCallback, positionCallback)
            view.findViewById<ViewPager2>(R.id.movie_home_pager)
                ?.registerOnPageChangeCallback(holder.callback!!)
            // Sets for the first item what onPageSelected would set for page 0; an empty or null
            // list leaves a null title and a null item.
            items?.firstOrNull().run {
                holder.containerView.findViewById<MaterialTextView>(R.id.vod_featured_name)
                    ?.text = this?.title
                holder.containerView.findViewById<AppCompatButton>(R.id.vod_play)
                    ?.setOnClickListener(FeaturedButtonClickListener(0, this@FeaturedBindRunnable, this))
                holder.containerView.findViewById<AppCompatButton>(R.id.vod_add_to_my_list)
                    ?.setOnClickListener(FeaturedButtonClickListener(1, this@FeaturedBindRunnable, this))
                holder.containerView.findViewById<AppCompatButton>(R.id.vod_info)
                    ?.setOnClickListener(FeaturedButtonClickListener(2, this@FeaturedBindRunnable, this))
            }

            // Moves to the saved page last; when that differs from page 0, onPageSelected refills
            // the title and buttons for it.
            view.findViewById<ViewPager2>(R.id.movie_home_pager).currentItem = position
        }

        /**
         * Same routing as PageButtonClickListener, for buttons set before any page selection.
         */
        class FeaturedButtonClickListener(
            private val sender: Int,
            private val runnable: FeaturedBindRunnable,
            private val item: VodItem?,
        ) : View.OnClickListener {
            override fun onClick(p0: View?) {
                runnable.featuredCallback(item, sender)
            }
        }

    }
}

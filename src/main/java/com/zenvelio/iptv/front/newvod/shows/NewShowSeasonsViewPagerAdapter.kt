/*
 * Feeds a ViewPager2 one TvSeasonFragment per season pair, building each page from the pair's two
 * integers in list order.
 */
package com.zenvelio.iptv.front.newvod.shows

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvelio.iptv.front.vod.tvshows.details.season.TvSeasonFragment

class NewShowSeasonsViewPagerAdapter(fragment: FragmentActivity) : FragmentStateAdapter(fragment) {

    /**
     * This list only grows, because addSeasons appends, so calling it twice with the same list
     * gives each season two pages.
     */
    private val seasons: ArrayList<Pair<Int, Int>> = arrayListOf();

    fun addSeasons(seasons: List<Pair<Int, Int>>) {
        this.seasons.addAll(seasons)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        // The position always lies within seasons, because getItemCount reports its size.
        return TvSeasonFragment.newInstance(seasons[position].first, seasons[position].second)
    }

    override fun getItemCount(): Int {
        return seasons.size
    }
}

/*
 * Backs a ViewPager2 with one TvSeasonFragment page per pair, where each pair gives the season id
 * and then the season number.
 */
package com.zenvelio.iptv.front.vod.tvshows.details

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvelio.iptv.front.vod.tvshows.details.season.TvSeasonFragment

class TvShowSeasonsViewPagerAdapter(fragment : Fragment) : FragmentStateAdapter(fragment){

    private val seasons : MutableList<Pair<Int, Int>> = mutableListOf()

    override fun createFragment(position: Int): Fragment = TvSeasonFragment.newInstance(seasons[position].first, seasons[position].second)

    override fun getItemCount(): Int = seasons.count()

    fun addSeasons(seasons : List<Pair<Int, Int>>){
        // Appends rather than replaces, so pages from earlier calls stay, and a season passed
        // twice becomes two pages.
        this.seasons.addAll(seasons)
        notifyDataSetChanged()
    }

}

package com.zenvelio.iptv.front.info.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Supplies exactly three pages, the account, packages and payment tabs, creating a new fragment on
 * each request.
 */
class InfoPagerAdapter(fm: FragmentManager?) :
    FragmentStatePagerAdapter(fm!!) {
    override fun getCount(): Int {
        return 3
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marking every page as changed makes notifyDataSetChanged destroy and recreate all pages
        // instead of keeping them.
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> {
            AccountTabFragment()
        }
        1 -> {
            PackagesTabFragment()
        }
        2 -> {
            PaymentTabFragment()
        }
        else -> {
            // Any position outside 0 to 2 reaches this null, and the !! after the when then throws
            // NullPointerException.
            null
        }
    }!!
}

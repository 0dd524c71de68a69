package com.zenvelio.iptv.front.info.fragments

import androidx.annotation.LayoutRes
import com.zenvelio.iptv.front.base.BaseFragment

/**
 * Base for the info pager pages, each of which must redraw itself from shared data through
 * updateFragmentView.
 */
abstract class BaseInfoPageFragment(@LayoutRes layoutResId: Int) : BaseFragment(layoutResId) {

    abstract fun updateFragmentView()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

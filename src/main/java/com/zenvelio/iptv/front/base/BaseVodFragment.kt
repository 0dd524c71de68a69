/*
 * Adds a DataExoHelper to BaseFragment, resolved lazily from Koin on first access, and requires
 * each subclass to accept MoviesAndShows data through attachVodData.
 */
package com.zenvelio.iptv.front.base

import androidx.annotation.LayoutRes
import com.zenvelio.iptv.data.DataExoHelper
import com.zenvelio.iptv.data.local.MoviesAndShows
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin

abstract class BaseVodFragment(@LayoutRes layout: Int) : BaseFragment(layout) {
    private val exoHelperLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<DataExoHelper>() }

    abstract fun attachVodData(moviesAndShows: MoviesAndShows)

    internal val exoHelper by exoHelperLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the movies screen. On attachVodData it builds a NewMoviesAdapter whose callbacks send
 * featured taps, item taps and view-all taps to the player, details or group-list screens, then
 * fills the adapter with the catalogue. When the view is created, the catalogue comes from the
 * host NewVodHomeActivity. Pull-to-refresh asks the activity's view model to reload, and the
 * spinner goes off again the next time attachVodData runs.
 */
package com.zenvelio.iptv.front.newvod.movies

import android.os.Bundle
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.front.base.BaseVodFragment
import com.zenvelio.iptv.front.newvod.NewVodHomeActivity
import com.zenvelio.iptv.navigation.Navigation

import kotlinx.android.synthetic.main.fragment_new_movies.*

/*
new movies only contains, featured items and movie genre group items
 */
class NewMoviesFragment : BaseVodFragment(R.layout.fragment_new_movies),
    SwipeRefreshLayout.OnRefreshListener {

    private var moviesAndShows: MoviesAndShows? = null
    private var adapter: NewMoviesAdapter? = null

    override fun attachVodData(moviesAndShows: MoviesAndShows) {
        this.moviesAndShows = moviesAndShows
        // A new adapter is made on each call, so the featured position held by the old adapter is
        // lost.
        adapter = NewMoviesAdapter({ vodItem, type ->
            // 0 plays the item, 2 opens its details
            when (type) {
                0 -> vodItem?.let {
                    Navigation.navigateToMoviePlayerActivity(
                        requireActivity(),
                        it
                    )
                }
                // Any action code other than 0 or 2 does nothing.
                2 -> Navigation.navigateToMovieDetailsActivity(
                    requireActivity(),
                    vodItem
                )
            }
        }, {
            Navigation.navigateToMovieDetailsActivity(requireActivity(), it)
        }, {
            // Protected groups open only when prefs allow adult content; otherwise the tap is
            // ignored.
            if (it.vodGroupContentType?.isProtected() == true) {
                if (prefs.adultAllowed) {
                    Navigation.navigateWithGroupToVodListActivity(requireActivity(), it)
                }
            } else {
                Navigation.navigateWithGroupToVodListActivity(requireActivity(), it)
            }
        })
        movie_groups_list?.adapter = adapter
        adapter?.update(moviesAndShows)
        refresh_vod?.isRefreshing = false
    }

    override fun onRefresh() {
        // The spinner stays on until attachVodData next runs.
        refresh_vod?.isRefreshing = true
        (requireActivity() as? NewVodHomeActivity)?.vodGroupsViewModel?.getVodData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a NewVodHomeActivity host supplies cached data; with any other host, or before data
        // exists, the list stays empty until attachVodData is called.
        moviesAndShows = (requireActivity() as? NewVodHomeActivity)?.data
        moviesAndShows?.let {
            attachVodData(it)
        }
        refresh_vod?.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): NewMoviesFragment {
            return NewMoviesFragment()
        }
    }
}

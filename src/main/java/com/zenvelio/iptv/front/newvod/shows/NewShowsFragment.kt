/*
 * Hosts the shows home list. It builds a NewShowsAdapter wired to NewVodHomeActivity for playing a
 * show, opening its details and opening a whole group, then fills the adapter with MoviesAndShows
 * data. onViewCreated attaches the data the activity already holds. Pull-to-refresh asks the
 * activity's view model for new data, and the spinner is turned off again at the end of
 * attachVodData.
 */
package com.zenvelio.iptv.front.newvod.shows

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.front.base.BaseVodFragment
import com.zenvelio.iptv.front.newvod.NewVodHomeActivity
import com.zenvelio.iptv.navigation.Navigation

class NewShowsFragment :
    BaseVodFragment(R.layout.fragment_new_shows), SwipeRefreshLayout.OnRefreshListener {


    companion object {
        fun newInstance() = NewShowsFragment()
    }

    private var moviesAndShows: MoviesAndShows? = null;
    private var adapter: NewShowsAdapter? = null;

    /**
     * Each call builds a new adapter, so the featured carousel position kept in the old one starts
     * again at 0.
     */
    override fun attachVodData(moviesAndShows: MoviesAndShows) {
        this.moviesAndShows = moviesAndShows;
        adapter = NewShowsAdapter({ vodItem, action ->
            // 0 plays the show, 2 opens its details
            if (action == 0) {
                (requireActivity() as? NewVodHomeActivity)?.playShow(vodItem?.itemId)
            } else if (action == 2) {
                (requireActivity() as? NewVodHomeActivity)?.showShowDetails(vodItem)
            }
        }, {
            (requireActivity() as? NewVodHomeActivity)?.showShowDetails(it)
        },{
            // A protected group opens only when prefs.adultAllowed is set, and otherwise the tap
            // does nothing; other groups always open.
            if (it.vodGroupContentType?.isProtected() == true) {
                if (prefs.adultAllowed) {
                    Navigation.navigateWithGroupToVodListActivity(
                        requireActivity(),
                        it
                    )
                }
            } else {
                Navigation.navigateWithGroupToVodListActivity(
                    requireActivity(),
                    it
                )
            }
        });
        // Without a view these lookups give null, and the adapter is filled but never attached.
        view?.findViewById<RecyclerView>(R.id.movie_groups_list)?.adapter = adapter;
        adapter?.update(moviesAndShows);
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_vod)?.isRefreshing = false;
    }

    override fun onRefresh() {
        // The spinner shows from here until the next attachVodData turns it off.
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_vod)?.isRefreshing = true;
        (requireActivity() as? NewVodHomeActivity)?.vodGroupsViewModel?.getVodData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result is null when the activity is not a NewVodHomeActivity or holds no data yet,
        // and then nothing is attached here.
        moviesAndShows = (requireActivity() as? NewVodHomeActivity)?.data;
        moviesAndShows?.let {
            attachVodData(it)
        };
        this.view?.findViewById<SwipeRefreshLayout>(R.id.refresh_vod)?.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

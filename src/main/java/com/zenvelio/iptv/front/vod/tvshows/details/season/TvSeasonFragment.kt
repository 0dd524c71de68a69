/*
 * Shows the episodes of one season in a list. newInstance stores the season id and season number
 * as arguments. onViewCreated reads them back, subscribes to the view model's season data and then
 * asks the view model to load the episodes. Each successful result with a body puts a new adapter
 * on the list.
 */
package com.zenvelio.iptv.front.vod.tvshows.details.season

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvSeasonEpisodesViewModel
import com.zenvelio.iptv.front.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.EpisodePlayCallback

class TvSeasonFragment : BaseFragment(R.layout.fragment_tv_season) {

    private var seasonId : Int? = null
    private var seasonNumber : Int? = null

    private val viewModel: GetTvSeasonEpisodesViewModel by viewModel()

    companion object {
        fun newInstance(seasonId : Int, seasonNumber: Int): TvSeasonFragment {
            return TvSeasonFragment().apply {
                arguments = Bundle().apply {
                    putInt("season_id", seasonId)
                    putInt("season_number", seasonNumber)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key falls back to -1, which the check below treats as invalid.
        arguments?.let {
            seasonId = it.getInt("season_id", -1)
            seasonNumber = it.getInt("season_number", -1)
        }

        // finish() does not return from this method, so the observer and the load below still run.
        if (seasonId == -1 || seasonNumber == -1){
            activity?.finish()
        }

        // Bound to viewLifecycleOwner, so updates arrive only while this view exists. Non-Success
        // states, and a Success whose body is null, change nothing.
        viewModel.tvShowSeason.observe(viewLifecycleOwner, Observer {
            when(it){
                is DataResource.Success ->{
                    val season : TvShowSeason = it.body ?: return@Observer
                    updateView(season)
                }
                else -> Unit
            }
        })

        viewModel.getTvShowEpisodesBy(seasonId!!, seasonNumber!!)
    }

    private fun updateView(season: TvShowSeason) {
        // Play taps go through an EpisodePlayCallback built with this fragment.
        val episodesAdapter = TvShowEpisodeAdapter(EpisodePlayCallback(this))
        view?.findViewById<RecyclerView>(R.id.series_episodes_list)?.adapter = episodesAdapter
        episodesAdapter.tvShowEpisodes = season.tvShowEpisodes
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

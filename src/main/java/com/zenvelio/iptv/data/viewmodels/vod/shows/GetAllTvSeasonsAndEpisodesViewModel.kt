/*
 * Loads all seasons of a show from VodRepository and exposes the outcome as LiveData. A call to
 * getTvShowSeasonsBy first posts Loading, then a coroutine in viewModelScope posts the
 * repository's result to the same holder.
 */
package com.zenvelio.iptv.data.viewmodels.vod.shows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class GetAllTvSeasonsAndEpisodesViewModel(private val repository: VodRepository) : BaseViewModel<List<TvShowSeason>, ResourceError>() {

    private val mutableSeasons = MutableLiveData<DataResource<List<TvShowSeason>, ResourceError>>()
    val seasons: LiveData<DataResource<List<TvShowSeason>, ResourceError>> = mutableSeasons


    fun getTvShowSeasonsBy(showId: Int?) {
        // A null id returns at once without posting anything, so observers keep whatever state
        // they last had.
        if (showId == null)
            return
        mutableSeasons.postValue(DataResource.Loading(true))
        viewModelScope.launch(coroutineExceptionHandler(mutableSeasons)) {
            val response = repository.getTvShowSeasonsBy(showId)
            mutableSeasons.postValue(response)
        }
    }
}

/*
 * Fetches one season of a show, with its episodes, by show id and season number, and publishes
 * Loading and then the repository's DataResource through tvShowSeason.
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

class GetTvSeasonEpisodesViewModel(private val repository: VodRepository) : BaseViewModel<TvShowSeason, ResourceError>() {
    private val mutableSeason = MutableLiveData<DataResource<TvShowSeason, ResourceError>>()
    val tvShowSeason: LiveData<DataResource<TvShowSeason, ResourceError>> = mutableSeason

    fun getTvShowEpisodesBy(showId: Int, seasonNumber: Int) {
        mutableSeason.postValue(DataResource.Loading(true))
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared, and its exception handler is built around mutableSeason, which ties uncaught
        // failures to this holder.
        viewModelScope.launch(coroutineExceptionHandler(mutableSeason)) {
            val response = repository.getTvShowEpisodesBy(showId, seasonNumber)
            mutableSeason.postValue(response)
        }
    }
}

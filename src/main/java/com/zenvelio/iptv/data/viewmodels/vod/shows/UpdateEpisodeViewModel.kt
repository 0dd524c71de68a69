/*
 * Sends an edited episode to VodRepository and publishes the repository's DataResource through
 * episode. Unlike the fetch view models beside it, it posts no Loading state first.
 */
package com.zenvelio.iptv.data.viewmodels.vod.shows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class UpdateEpisodeViewModel(private val repository: VodRepository) : BaseViewModel<TvShowEpisode, ResourceError>() {
    private val mutableEpisode = MutableLiveData<DataResource<TvShowEpisode, ResourceError>>()
    val episode: LiveData<DataResource<TvShowEpisode, ResourceError>> = mutableEpisode

    fun update(updatedEpisode: TvShowEpisode?) {
        // A null episode is ignored and nothing is posted, so observers see no change.
        if (updatedEpisode == null)
            return
        // The update runs in viewModelScope, so clearing the ViewModel cancels it while it is
        // suspended.
        viewModelScope.launch(coroutineExceptionHandler(mutableEpisode)) {
            val response = repository.updateEpisode(updatedEpisode)
            mutableEpisode.postValue(response)
        }
    }
}

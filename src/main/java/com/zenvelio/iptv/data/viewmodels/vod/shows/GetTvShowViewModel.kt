/*
 * Fetches a single show by id and publishes its state through tvShow, posting Loading before the
 * repository call and the call's DataResource after it.
 */
package com.zenvelio.iptv.data.viewmodels.vod.shows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class GetTvShowViewModel(private val repository: VodRepository) : BaseViewModel<TvShow, ResourceError>() {
    private val mutableTvShow = MutableLiveData<DataResource<TvShow, ResourceError>>()
    val tvShow: LiveData<DataResource<TvShow, ResourceError>> = mutableTvShow

    fun getTvShowBy(id: Int) {
        // postValue can be called from any thread, but if the result is posted before the main
        // thread applies Loading, observers see only the result.
        mutableTvShow.postValue(DataResource.Loading(true))
        viewModelScope.launch(coroutineExceptionHandler(mutableTvShow)) {
            val response = repository.getTvShowBy(id)
            mutableTvShow.postValue(response)
        }
    }
}

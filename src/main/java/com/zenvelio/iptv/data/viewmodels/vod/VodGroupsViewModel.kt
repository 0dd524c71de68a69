/*
 * Loads the VOD catalogue for screens: getVodData launches a coroutine that posts a loading state,
 * fetches MoviesAndShows from the repository on the IO dispatcher, then posts the end of loading
 * and the result to the one groups stream.
 */
package com.zenvelio.iptv.data.viewmodels.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VodGroupsViewModel(private val repository: VodRepository): BaseViewModel<MoviesAndShows, ResourceError>() {
    private val mutableGroups = MutableLiveData<DataResource<MoviesAndShows, ResourceError>>()
    val groups: LiveData<DataResource<MoviesAndShows, ResourceError>> = mutableGroups

    fun getVodData(refresh: Boolean = false) {
        viewModelScope.launch(coroutineExceptionHandler(mutableGroups)) {
            mutableGroups.postValue(DataResource.Loading(true))
            val result = withContext(Dispatchers.IO) {
                // refresh is passed on as isApollo.
                repository.getAllVodData(isApollo = refresh)
            }
            // Loading(false) goes first so the result is the last value left in the stream.
            mutableGroups.postValue(DataResource.Loading(false))
            mutableGroups.postValue(result)
        }
    }
}

/*
 * Loads watched VOD movie items: getWatchedMovies launches a coroutine that posts a loading state,
 * queries the repository on the IO dispatcher, then posts the end of loading and the list to
 * groups.
 */
package com.zenvelio.iptv.data.viewmodels.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchedItemsViewModel(private val repository: VodRepository): BaseViewModel<List<VodItem>, ResourceError>() {
    private val mutableGroups = MutableLiveData<DataResource<List<VodItem>, ResourceError>>()
    val groups: LiveData<DataResource<List<VodItem>, ResourceError>> = mutableGroups

    fun getWatchedMovies(adult: VodGroupCategory) {
        viewModelScope.launch(coroutineExceptionHandler(mutableGroups)) {
            mutableGroups.postValue(DataResource.Loading(true))
            val result = withContext(Dispatchers.IO) {
                // The category is turned into its string form, and a null from toReceivedString is
                // replaced by an empty string before the query.
                repository.getWatchedVodMovieItems(adult.toReceivedString() ?: "")
            }
            // Loading ends before the list is posted so the list stays last.
            mutableGroups.postValue(DataResource.Loading(false))
            mutableGroups.postValue(result)
        }
    }
}

/*
 * Loads every favorite VOD item from VodRepository and exposes the list as the groups LiveData.
 * getFavorites posts a loading flag, fetches on the IO dispatcher, clears the flag and then posts
 * the repository's DataResource.
 */
package com.zenvelio.iptv.data.viewmodels.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteVodItemsViewModel(
    private val repository: VodRepository
) : BaseViewModel<List<VodItem>, ResourceError>() {

    private val mutableData = MutableLiveData<DataResource<List<VodItem>, ResourceError>>()
    val groups: LiveData<DataResource<List<VodItem>, ResourceError>>
        get() = mutableData

    fun getFavorites() {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            mutableData.postValue(DataResource.Loading(true))
            // The repository call is switched to Dispatchers.IO so that the coroutine, which
            // viewModelScope starts on the main dispatcher, does not block the main thread while
            // loading.
            val resultResource = withContext(Dispatchers.IO) {
                repository.getAllFavorites()
            }
            mutableData.postValue(DataResource.Loading(false))
            mutableData.postValue(resultResource)
        }
    }
}

/*
 * Fetches the VOD items for one VodGroup and publishes the result as a pair of a VodGroup and its
 * item list. getVodDataFor posts Loading(true), fetches on the IO dispatcher, posts Loading(false)
 * and then the result on the groups LiveData. Observers can use the loading values to show and
 * hide a progress indicator before reading the data.
 */
package com.zenvelio.iptv.data.viewmodels.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VodGroupViewModel(
    private val repository: VodRepository
) : BaseViewModel<Pair<VodGroup, List<VodItem>>, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<Pair<VodGroup, List<VodItem>>, ResourceError>>()

    val groups: LiveData<DataResource<Pair<VodGroup, List<VodItem>>, ResourceError>>
        get() = mutableData

    /**
     * Each call launches independently, so if a second group is requested before the first
     * returns, both results are posted in the order they complete.
     */
    fun getVodDataFor(group: VodGroup) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            mutableData.postValue(DataResource.Loading(true))
            val resultResource = withContext(Dispatchers.IO) {
                repository.getVodItemsFor(group)
            }
            mutableData.postValue(DataResource.Loading(false))
            mutableData.postValue(resultResource)
        }
    }

}

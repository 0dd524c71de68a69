/*
 * Writes changes to a single VOD item through the repository and publishes the updated item: both
 * public methods launch a coroutine in viewModelScope and post the repository's DataResource to
 * the shared updatedVodItem stream, so observers see whichever update finished last, and no
 * loading state is ever posted.
 */
package com.zenvelio.iptv.data.viewmodels.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class VodItemUpdateViewModel(private val repository: VodRepository): BaseViewModel<VodItem, ResourceError>() {
    private val mutableUpdatedVodItem = MutableLiveData<DataResource<VodItem, ResourceError>>()
    val updatedVodItem: LiveData<DataResource<VodItem, ResourceError>> = mutableUpdatedVodItem

    fun updateFavorite(newStatus: Boolean, groupId: Int, vodType: VodContentType) {
        viewModelScope.launch(coroutineExceptionHandler(mutableUpdatedVodItem)) {
            // Favourites are keyed by groupId here, while updateLength passes an itemId.
            mutableUpdatedVodItem.postValue(repository.updateFavorite(newStatus, groupId, vodType))
        }
    }

    fun updateLength(length: Long, itemId: Int, vodType: VodContentType) {
        viewModelScope.launch(coroutineExceptionHandler(mutableUpdatedVodItem)) {
            mutableUpdatedVodItem.postValue(repository.updateLength(length, itemId, vodType))
        }
    }
}

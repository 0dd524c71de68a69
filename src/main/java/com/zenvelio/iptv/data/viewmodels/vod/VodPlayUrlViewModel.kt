/*
 * Fetches a playable URL for one VOD entry: requestPlayUrl posts a loading state, then launches a
 * coroutine that asks the repository for PlaySuccess data and posts the result to playData.
 */
package com.zenvelio.iptv.data.viewmodels.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class VodPlayUrlViewModel(private val repository: VodRepository): BaseViewModel<PlaySuccess, ResourceError>() {
    private val mutablePlayData = MutableLiveData<DataResource<PlaySuccess, ResourceError>>()
    val playData: LiveData<DataResource<PlaySuccess, ResourceError>> = mutablePlayData

    fun requestPlayUrl(refresh: Boolean, vodId: Int?, appName: String, platform: Platform) {
        // A null vodId returns before anything is posted, so observers keep their previous value.
        if(vodId == null) return
        mutablePlayData.postValue(DataResource.Loading(true))
        viewModelScope.launch(coroutineExceptionHandler(mutablePlayData)) {
            // No Loading(false) follows; the result itself replaces the loading state.
            val result = repository.getPlayUrlWith(refresh, vodId, appName, platform)
            mutablePlayData.postValue(result)
        }
    }

}

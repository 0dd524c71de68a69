/*
 * Fetches the adverts response from UserRepository, taking no arguments, and publishes the
 * MobAdvertsResponse wrapped in a DataResource through read-only LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.remote.responses.MobAdvertsResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class GetMobAdvertsViewModel(private val repository: UserRepository) :
    BaseViewModel<MobAdvertsResponse, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<MobAdvertsResponse, ResourceError>>()
    val data: LiveData<DataResource<MobAdvertsResponse, ResourceError>>
        get() = mutableData

    /**
     * Calling this again starts another request rather than reusing the last one. Results are
     * posted in completion order, and a later posted value replaces the earlier one.
     */
    fun getAdverts() {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val resource = repository.getAdverts()
            mutableData.postValue(resource)
        }
    }
}

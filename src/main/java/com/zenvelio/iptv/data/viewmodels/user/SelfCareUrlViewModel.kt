/*
 * Fetches a self-care URL for the given app flavor from UserRepository and publishes the result on
 * LiveData; callers observe data and call getSelfCareUrlFor to trigger a fetch.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.SelfCareResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class SelfCareUrlViewModel(private val userRepository: UserRepository) :
    BaseViewModel<SelfCareResponse, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<SelfCareResponse, ResourceError>>()
    val data: LiveData<DataResource<SelfCareResponse, ResourceError>> = mutableData


    fun getSelfCareUrlFor(flavor: AppFlavor) {
        // The repository call suspends inside viewModelScope with the handler returned by
        // coroutineExceptionHandler(mutableData) attached to the launch; no loading state is
        // posted here.
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val response = userRepository.getSelfCareUrl(flavor)
            mutableData.postValue(response)
        }
    }
}

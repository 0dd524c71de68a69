/*
 * Registers a phone number for the given app flavor through UserRepository's top-channel
 * registration and publishes the result on LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.SignUpTopChannelResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class SignUpTopChannelViewModel(private val userRepository: UserRepository) :
    BaseViewModel<SignUpTopChannelResponse, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<SignUpTopChannelResponse, ResourceError>>()
    val data: LiveData<DataResource<SignUpTopChannelResponse, ResourceError>> = mutableData


    /**
     * The arguments reach the repository in the opposite order, phone number first and then
     * flavor, so keep them aligned when changing either signature.
     */
    fun signUp(appFlavor: AppFlavor, phoneNumber: String) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val response = userRepository.registerUserTopChannel(phoneNumber, appFlavor)
            // Only the final result is posted; no Loading state is emitted, so observers see
            // nothing until the repository returns.
            mutableData.postValue(response)
        }
    }
}

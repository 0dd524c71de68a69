/*
 * Asks UserRepository for a password-change code for a phone number and streams loading flags,
 * then the result, through one LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.remote.responses.RequestOTPResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class OTPViewModel(private val userRepository: UserRepository) :
    BaseViewModel<RequestOTPResponse, ResourceError>() {

    /**
     * Only this class posts to this stream; screens observe the read-only data view.
     */
    private val mutableData =
        MutableLiveData<DataResource<RequestOTPResponse, ResourceError>>()
    val data: LiveData<DataResource<RequestOTPResponse, ResourceError>> = mutableData


    fun requestOtpFor(phoneNumber: String) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            // postValue delivers on the main thread and keeps only the latest pending value, so
            // quick successive posts can leave observers seeing just the response.
            mutableData.postValue(DataResource.Loading(true))
            val response = userRepository.requestOTPForPasswordChange(phoneNumber)
            mutableData.postValue(DataResource.Loading(false))
            mutableData.postValue(response)
        }
    }
}

/*
 * Runs the top-channel sign-up verification through UserRepository and publishes the outcome as a
 * DataResource on LiveData. verify launches a coroutine in viewModelScope, waits for the
 * repository result and posts it to the private mutable holder, which screens observe through the
 * read-only data property.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.VerifyTopChannelResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class VerifySignUpTopChannelViewModel(
    private val repository: UserRepository
) : BaseViewModel<VerifyTopChannelResponse, ResourceError>() {

    private val mutableData = MutableLiveData<DataResource<VerifyTopChannelResponse, ResourceError>>()
    val data: LiveData<DataResource<VerifyTopChannelResponse, ResourceError>>
        get() = mutableData

    fun verify(code: String?, appFlavor: AppFlavor, countryCode: String?, regionCode: String?) {
        // Each call starts its own coroutine, so overlapping calls are not cancelled and whichever
        // finishes last sets the value.
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val result = repository.verifyUserTopChannel(code, appFlavor, countryCode, regionCode)
            mutableData.postValue(result)
        }
    }

}

/*
 * Verifies a signed-up user through UserRepository and exposes the result to observers as
 * LiveData. verify launches in viewModelScope with the base class's exception handler built from
 * the same holder, then posts whatever DataResource the repository returns.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.remote.responses.VerifyResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class VerifySignUpViewModel(
    private val repository: UserRepository
) : BaseViewModel<VerifyResponse, SignUpResponse>() {

    private val mutableData = MutableLiveData<DataResource<VerifyResponse, SignUpResponse>>()
    val data: LiveData<DataResource<VerifyResponse, SignUpResponse>>
        get() = mutableData

    fun verify(appFlavor: AppFlavor, customerId: String?, subscription: String?) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            // The argument order differs from verify's own signature: the repository receives
            // subscription before customerId.
            val result = repository.verifyUser(appFlavor, subscription, customerId)
            mutableData.postValue(result)
        }
    }

}

/*
 * Records the user's acceptance of a support call through UserRepository and publishes the outcome
 * as a Boolean DataResource on LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class SupportCallAcceptanceViewModel (private val userRepository: UserRepository) :
    BaseViewModel<Boolean, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<Boolean, ResourceError>>()
    val data: LiveData<DataResource<Boolean, ResourceError>> = mutableData


    /**
     * Takes no input; each call starts a new coroutine and posts whatever the repository returns,
     * with no loading state, so repeated calls send repeated requests.
     */
    fun supportCallAcceptance() {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val response = userRepository.addSupportCallAcceptance()
            mutableData.postValue(response)
        }
    }
}

/*
 * Sends the old, new and confirmation passwords to UserRepository and publishes the repository's
 * result as a DataResource on an observable LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.remote.responses.PasswordChangeResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class PasswordChangeViewModel(private val userRepository: UserRepository) :
    BaseViewModel<PasswordChangeResponse, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<PasswordChangeResponse, ResourceError>>()
    val data: LiveData<DataResource<PasswordChangeResponse, ResourceError>> = mutableData

    /**
     * Each call launches its own coroutine in viewModelScope, which is cancelled when the
     * ViewModel is cleared.
     */
    fun requestPasswordChange(oldPassword: String?, newPassword: String?, confirmPassword: String?) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            // If any of the three is null, the coroutine ends without posting, so data keeps its
            // previous value and observers get no callback.
            if (oldPassword != null && newPassword != null && confirmPassword != null) {
                val response =
                    userRepository.requestPasswordChange(oldPassword, newPassword, confirmPassword)
                mutableData.postValue(response)
            }
        }
    }
}

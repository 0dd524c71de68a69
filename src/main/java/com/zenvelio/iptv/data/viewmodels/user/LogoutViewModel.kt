/*
 * Asks UserRepository to log out for a platform and publishes a Boolean DataResource through
 * read-only LiveData. Each logoutFor call starts its own coroutine in viewModelScope, which
 * cancels it if the ViewModel is cleared first.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class LogoutViewModel(private val repository: UserRepository) : BaseViewModel<Boolean, ResourceError>() {

    private val mutableData = MutableLiveData<DataResource<Boolean, ResourceError>>()
    val data: LiveData<DataResource<Boolean, ResourceError>> get() = mutableData

    fun logoutFor(platform: Platform) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val resource = repository.logout(platform)
            // The result is posted rather than set, so it is delivered on the main thread whatever
            // thread the repository call resumed on.
            mutableData.postValue(resource)
        }
    }
}

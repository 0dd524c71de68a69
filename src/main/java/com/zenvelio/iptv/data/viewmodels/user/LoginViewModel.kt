/*
 * Submits credentials for a platform to UserRepository and publishes the AuthResponse result as a
 * DataResource through read-only LiveData that the login screen's caller observes.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class LoginViewModel(private val repository: UserRepository) : BaseViewModel<AuthResponse, ResourceError>() {

    private val mutableData = MutableLiveData<DataResource<AuthResponse, ResourceError>>()
    val data: LiveData<DataResource<AuthResponse, ResourceError>> get() = mutableData

    /**
     * Username and password are nullable and forwarded without null checks. The repository takes
     * them before the platform, the reverse of this method's parameter order.
     */
    fun attemptLoginFor(platform: Platform, username: String?, password: String?) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val resource = repository.login(username, password, platform)
            mutableData.postValue(resource)
        }
    }
}

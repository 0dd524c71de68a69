/*
 * Loads account information for an app flavor and platform from UserRepository and hands the
 * resulting DataResource to observers. Callers observe data and then call getAccountInfoFor. Each
 * call launches its own coroutine in viewModelScope, so the work stops when the ViewModel is
 * cleared.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class AccountInfoViewModel(private val repository: UserRepository) : BaseViewModel<AccountInfoResponse, ResourceError>() {

    private val mutableData = MutableLiveData<DataResource<AccountInfoResponse, ResourceError>>()
    val data: LiveData<DataResource<AccountInfoResponse, ResourceError>> get() = mutableData

    fun getAccountInfoFor(appFlavor: AppFlavor, platform: Platform) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val resource = repository.getInfoDataFor(appFlavor, platform)
            // postValue can be called from any thread; if two calls finish before the main thread
            // runs, observers see only the later result.
            mutableData.postValue(resource)
        }
    }
}

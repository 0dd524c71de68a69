/*
 * Requests the country list for an app flavor from UserRepository and exposes the result as a
 * DataResource of List<Country> through read-only LiveData. Each getCountries call runs as a
 * separate coroutine in viewModelScope.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.Country
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class GetCountriesViewModel(private val repository: UserRepository) :
    BaseViewModel<List<Country>, ResourceError>() {

    private val mutableData =
        MutableLiveData<DataResource<List<Country>, ResourceError>>()
    /**
     * Returns the same backing instance on every access, typed as LiveData so observers cannot
     * post values.
     */
    val data: LiveData<DataResource<List<Country>, ResourceError>>
        get() = mutableData

    fun getCountries(appFlavor: AppFlavor) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val resource = repository.getCountries(appFlavor)
            mutableData.postValue(resource)
        }
    }
}

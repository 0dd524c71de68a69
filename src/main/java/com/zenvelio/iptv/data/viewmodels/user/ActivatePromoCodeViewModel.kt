/*
 * Sends a promo code to UserRepository for activation and publishes the outcome, a DataResource
 * whose success type is ErrorResponse, through read-only LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class ActivatePromoCodeViewModel(private val repository: UserRepository) : BaseViewModel<ErrorResponse, ResourceError>() {

    private val mutableData = MutableLiveData<DataResource<ErrorResponse, ResourceError>>()
    val data: LiveData<DataResource<ErrorResponse, ResourceError>> get() = mutableData

    fun activateBy(promoCode: String) {
        // The exception handler is built around the same LiveData that receives the result, and
        // the promo code is passed on unchanged, with no check for empty input.
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val resource = repository.activatePromoCode(promoCode)
            mutableData.postValue(resource)
        }
    }
}

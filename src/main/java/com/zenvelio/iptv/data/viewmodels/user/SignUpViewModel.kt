/*
 * Registers a phone number for an app flavor through UserRepository and publishes the result on
 * LiveData.
 */
package com.zenvelio.iptv.data.viewmodels.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Unlike the sibling view models, the error slot of DataResource is typed as SignUpResponse itself
 * rather than ResourceError, so observers read failures with the same response type as successes.
 */
class SignUpViewModel(private val userRepository: UserRepository) :
    BaseViewModel<SignUpResponse, SignUpResponse>() {

    private val mutableData =
        MutableLiveData<DataResource<SignUpResponse, SignUpResponse>>()
    val data: LiveData<DataResource<SignUpResponse, SignUpResponse>> = mutableData


    fun signUp(appFlavor: AppFlavor, phoneNumber: String) {
        viewModelScope.launch(coroutineExceptionHandler(mutableData)) {
            val response = userRepository.registerUser(appFlavor, phoneNumber)
            mutableData.postValue(response)
        }
    }
}

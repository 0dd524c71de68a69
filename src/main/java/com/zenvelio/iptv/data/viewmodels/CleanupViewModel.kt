/*
 * Exposes two cleanup actions through one status LiveData. Each action posts Loading(true), runs a
 * repository call on the IO dispatcher, posts Loading(false), and then posts the repository's
 * DataResource. An exception from the repository is caught by the inherited handler and posted as
 * UnknownError instead.
 */
package com.zenvelio.iptv.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.repository.CleanupRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CleanupViewModel(private val repository: CleanupRepository) : BaseViewModel<Boolean, ResourceError>() {

    private val mutableStatus = MutableLiveData<DataResource<Boolean, ResourceError>>()
    val status: LiveData<DataResource<Boolean, ResourceError>> = mutableStatus

    fun clearDb() {
        viewModelScope.launch(coroutineExceptionHandler(mutableStatus)) {
            mutableStatus.postValue(DataResource.Loading(true))
            val status = withContext(Dispatchers.IO) {
                repository.clearDb()
            }
            mutableStatus.postValue(DataResource.Loading(false))
            mutableStatus.postValue(status)
        }
    }

    fun clearOnLogout() {
        // Shares mutableStatus with clearDb, so if both run at once, observers cannot tell which
        // action a status came from.
        viewModelScope.launch(coroutineExceptionHandler(mutableStatus)) {
            mutableStatus.postValue(DataResource.Loading(true))
            val status = withContext(Dispatchers.IO) {
                repository.appExitCleanup()
            }
            mutableStatus.postValue(DataResource.Loading(false))
            mutableStatus.postValue(status)
        }
    }
}

/*
 * Loads the radio groups together with their radios and exposes the result as observable state.
 * getRadios posts a loading state at once, fetches the groups on the IO dispatcher, and then posts
 * the repository's result unchanged, whether it is a success or an error.
 */
package com.zenvelio.iptv.data.viewmodels.radio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.repository.RadioRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RadioGroupsViewModel(
    private val repository: RadioRepository,
) : BaseViewModel<List<RadioGroup>, ResourceError>() {

    private val mutableRadioGroups = MutableLiveData<DataResource<List<RadioGroup>, ResourceError>>()
    val radioGroups: LiveData<DataResource<List<RadioGroup>, ResourceError>> = mutableRadioGroups

    fun getRadios() {
        mutableRadioGroups.postValue(DataResource.Loading(true))
        // Exceptions thrown inside this coroutine go to a handler built for the same live data
        // that observers watch.
        viewModelScope.launch(coroutineExceptionHandler(mutableRadioGroups)) {
            val response = withContext(Dispatchers.IO) {
                repository.getGroupsWithRadios()
            }
            mutableRadioGroups.postValue(response)
        }

    }
}

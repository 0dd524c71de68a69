/*
 * Updates a radio through the repository's favourite call and exposes the list of radio groups
 * that the call returns. update posts a loading state and then runs the repository call on the IO
 * dispatcher inside the view-model scope. It posts the call's result to the same live data that
 * observers watch.
 */
package com.zenvelio.iptv.data.viewmodels.radio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.repository.RadioRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RadioUpdateViewModel(
    private val repository: RadioRepository,
) : BaseViewModel<List<RadioGroup>, ResourceError>() {

    private val mutableRadio =
        MutableLiveData<DataResource<List<RadioGroup>, ResourceError>>()
    val radio: LiveData<DataResource<List<RadioGroup>, ResourceError>> = mutableRadio

    fun update(
        radio: Radio, position: Int
    ) {
        mutableRadio.postValue(DataResource.Loading(true))
        viewModelScope.launch(coroutineExceptionHandler(mutableRadio)) {
            val response = withContext(Dispatchers.IO) {
                // The radio and position are handed to the repository unchanged, and the
                // repository decides what the position means.
                repository.updateFavorite(radio, position)
            }
            mutableRadio.postValue(response)
        }
        mutableRadio.postValue(DataResource.Loading(false))
    }
}

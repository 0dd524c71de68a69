/*
 * Loads channel groups filtered by language and the adult setting, and publishes each stage as a
 * DataResource on groups. Each request posts Loading(true), then Loading(false) followed by the
 * repository result, all on the same MutableLiveData.
 */
package com.zenvelio.iptv.data.viewmodels.channel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import com.zenvelio.iptv.shared.utils.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelGroupsViewModel(
    private val channelRepository: ChannelRepository
) : BaseViewModel<List<ChannelGroup>, ResourceError>() {

    /**
     * Written only from this class; outside code reads it through the read-only groupsLive view.
     */
    private val groupsEvent = MutableLiveData<DataResource<List<ChannelGroup>, ResourceError>>()
    private val groupsLive: LiveData<DataResource<List<ChannelGroup>, ResourceError>> = groupsEvent
    val groups
        get() = groupsLive

    fun getChannelsBy(lang: String = Text.EMPTY, adultEnabled: Boolean) {
        viewModelScope.launch(coroutineExceptionHandler(groupsEvent)) {
            groupsEvent.postValue(DataResource.Loading(true))
            // The repository query runs on the IO dispatcher, and the coroutine returns to
            // viewModelScope's dispatcher before posting the later states.
            val groups = withContext(Dispatchers.IO) {
                channelRepository.getChannelGroupsBy(lang, adultEnabled)
            }
            groupsEvent.postValue(DataResource.Loading(false))
            groupsEvent.postValue(groups)
        }
    }
}

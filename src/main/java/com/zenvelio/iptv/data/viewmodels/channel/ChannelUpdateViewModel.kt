/*
 * Updates a channel's favorite flag within a group through ChannelRepository and publishes the
 * repository's resulting list of channel groups on channelGroups.
 */
package com.zenvelio.iptv.data.viewmodels.channel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class ChannelUpdateViewModel(
    private val channelRepository: ChannelRepository
) : BaseViewModel<List<ChannelGroup>, ResourceError>() {

    private val channelGroupsEvent = MutableLiveData<DataResource<List<ChannelGroup>, ResourceError>>()
    private val channelGroupsLive: LiveData<DataResource<List<ChannelGroup>, ResourceError>> =
        channelGroupsEvent

    val channelGroups
        get() = channelGroupsLive


    fun updateFavorite(channel: Channel?, group: ChannelGroup?, favorite: Boolean) {
        // Both channel and group are required; if either is null, no coroutine starts and nothing
        // is posted.
        if (channel != null && group != null) {
            viewModelScope.launch(coroutineExceptionHandler(channelGroupsEvent)) {
                // Runs on viewModelScope's dispatcher with no switch to IO, and the result,
                // success or error, is posted unchanged.
                val result = channelRepository.updateChannel(channel, group, favorite)
                channelGroupsEvent.postValue(result)
            }
        }
    }
}

/*
 * Looks up the current EPG programme for each channel that has EPG data and publishes each one,
 * paired with its channel, through a single event stream. getEpgFor runs one coroutine that loads
 * the channels one after another. Observers therefore get one emission per loaded channel rather
 * than one combined list. Errors are passed on unchanged, and loading states are dropped.
 */
package com.zenvelio.iptv.data.viewmodels.channel

import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.LiveEvent
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class ChannelsEpgViewModel(
    private val repository: ChannelRepository
): BaseViewModel<Pair<ChannelEpgProgramme, Channel>, ResourceError>() {
    
    private val mutableCurrentEpgProgramme = LiveEvent<DataResource<Pair<ChannelEpgProgramme, Channel>, ResourceError>>()
    val currentEpgProgramme: LiveEvent<DataResource<Pair<ChannelEpgProgramme, Channel>, ResourceError>> = mutableCurrentEpgProgramme

    fun getEpgFor(channels: List<Channel>?) {
        viewModelScope.launch(coroutineExceptionHandler(mutableCurrentEpgProgramme)) {
            // A null list, or a list where no channel has epgProvided set, posts nothing at all.
            channels
                ?.filter { it.epgProvided }
                ?.forEach { channel ->
                    when (val response = repository.loadEPG(false, channel, false)) {
                        is DataResource.Success -> response.body.epgCacheEntry.currentProgramme?.let {
                            // A successful load whose cache entry has no current programme posts
                            // nothing, so observers cannot tell it apart from a skipped channel.
                            mutableCurrentEpgProgramme.postValue(DataResource.Success(Pair(it, channel)))
                        }
                        is DataResource.Error -> mutableCurrentEpgProgramme.postValue(response)
                        is DataResource.UnknownError -> mutableCurrentEpgProgramme.postValue(response)
                        is DataResource.Loading -> {}
                    }
                }
        }
    }
}

/*
 * Fetches programme-guide data for one channel from ChannelRepository and publishes it on a
 * LiveEvent exposed as epgProgramme. A request starts only for channels whose epgProvided flag is
 * true. A success is paired with the requested channel so observers can tell which channel the
 * entry belongs to.
 */
package com.zenvelio.iptv.data.viewmodels.channel

import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.LiveEvent
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class ChannelEpgViewModel(
    private val repository: ChannelRepository
) : BaseViewModel<Pair<EpgDataEntry, Channel>, ResourceError>() {

    private val epgEvent = LiveEvent<DataResource<Pair<EpgDataEntry, Channel>, ResourceError>>()

    val epgProgramme
        get() = epgEvent

    fun getEpgFor(channel: Channel?, forCast: Boolean) {
        // A null channel, or an epgProvided flag that is false or null, makes the call a no-op, so
        // no value is posted.
        if (channel?.epgProvided == true) {
            viewModelScope.launch(coroutineExceptionHandler(epgEvent)) {
                val result = repository.loadEPG(forCast, channel, true)
                // Loading results are dropped, so observers see only the final success or error,
                // with errors forwarded unchanged.
                when (result) {
                    is DataResource.Success -> epgEvent.postValue(
                        DataResource.Success(
                            Pair(
                                result.body,
                                channel
                            )
                        )
                    )
                    is DataResource.Error -> epgEvent.postValue(result)
                    is DataResource.UnknownError -> epgEvent.postValue(result)
                    is DataResource.Loading -> {}
                }
            }
        }
    }
}

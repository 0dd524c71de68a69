/*
 * Requests a stream URL for a channel from ChannelRepository on the IO dispatcher and publishes
 * the returned DataResource on playUrl. Unlike the group loader, it posts no Loading states, so
 * observers receive only the repository's result.
 */
package com.zenvelio.iptv.data.viewmodels.channel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class ChannelPlayUrlViewModel(
    private val channelRepository: ChannelRepository
) : BaseViewModel<PlaySuccess, ResourceError>() {

    private val playUrlEvent = MutableLiveData<DataResource<PlaySuccess, ResourceError>>()
    val playUrl: LiveData<DataResource<PlaySuccess, ResourceError>> = playUrlEvent

    fun getStreamUrl(
        forCast: Boolean,
        channelId: Int?,
        appName: String,
        platform: Platform,
        startTime: DateTime? = null
    ) {
        // A null channel id ends the call with nothing posted, so observers keep whatever value
        // they last received.
        if (channelId == null)
            return

        viewModelScope.launch(coroutineExceptionHandler(playUrlEvent)) {
           val result = withContext(Dispatchers.IO) {
                // The repository takes startTime third, ahead of appName and platform, so its
                // argument order differs from this method's own parameter order.
                channelRepository.getPlayUrlWith(
                    forCast,
                    channelId,
                    startTime,
                    appName,
                    platform
                )
           }
            playUrlEvent.postValue(result)
        }
    }
}

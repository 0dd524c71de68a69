/*
 * Click event that carries the chosen guide programme together with its channel.
 */
package com.zenvelio.iptv.front.channels.landscape

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme

data class ClickOnProgramme(
    val programme: ChannelEpgProgramme,
    val channel: Channel
) : FullScreenAction()

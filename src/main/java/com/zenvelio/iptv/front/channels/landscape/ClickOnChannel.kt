package com.zenvelio.iptv.front.channels.landscape

import com.zenvelio.iptv.data.models.channel.Channel

/**
 * Sent when a channel in the side list is tapped, with its position in the list.
 */
data class ClickOnChannel(val channel: Channel, val position: Int) : FullScreenAction()

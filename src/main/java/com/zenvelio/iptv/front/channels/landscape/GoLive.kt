package com.zenvelio.iptv.front.channels.landscape

/**
 * Back to the live stream of the current channel.
 */
object GoLive : FullScreenAction()

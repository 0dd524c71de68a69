package com.zenvelio.iptv.front.channels.landscape

/**
 * The side list shows the group's channels.
 */
object SetChannelsAndUpdate : FullScreenAction()

package com.zenvelio.iptv.front.channels.landscape

/**
 * The side list shows the current channel's EPG.
 */
object SetEpgAndUpdate : FullScreenAction()

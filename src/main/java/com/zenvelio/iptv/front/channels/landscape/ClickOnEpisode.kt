package com.zenvelio.iptv.front.channels.landscape

/**
 * An episode row tapped; the channel player builds none.
 */
object ClickOnEpisode : FullScreenAction()

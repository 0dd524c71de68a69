/*
 * Seek request whose seconds are signed: positive forward, negative backward.
 */
package com.zenvelio.iptv.front.channels.landscape

data class PlayWithOffsetAction(val seconds: Int) : FullScreenAction()

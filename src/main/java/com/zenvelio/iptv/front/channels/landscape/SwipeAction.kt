/*
 * Full-screen action holding one swipeUp flag, compared by value.
 */
package com.zenvelio.iptv.front.channels.landscape

data class SwipeAction(val swipeUp: Boolean) : FullScreenAction()

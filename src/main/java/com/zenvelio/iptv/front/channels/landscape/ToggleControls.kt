/*
 * Full-screen action holding one toggle flag, compared by value.
 */
package com.zenvelio.iptv.front.channels.landscape

data class ToggleControls(val toggle: Boolean) : FullScreenAction()

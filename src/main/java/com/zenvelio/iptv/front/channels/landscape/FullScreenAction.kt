/*
 * Sealed root type for gestures and list clicks sent from full-screen player views.
 */
package com.zenvelio.iptv.front.channels.landscape

sealed class FullScreenAction

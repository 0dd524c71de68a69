package com.zenvelio.iptv.front.channels.landscape

/**
 * The top bar's favourite button; favourite is the state the button now shows.
 */
data class AddToFavourites(val favourite: Boolean) : FullScreenAction()

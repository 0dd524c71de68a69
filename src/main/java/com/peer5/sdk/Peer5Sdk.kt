package com.peer5.sdk

import app.proxy.UrlRewriter

/** The app's entry to the streaming proxy. */
object Peer5Sdk {

    /**
     * Starts the local proxy the first time it is asked and returns the URL under which it serves
     * the stream, e.g. http://example.com/live/index.m3u8 gives
     * http://127.0.0.1:port/http/example.com/live/index.m3u8.
     */
    @JvmStatic
    fun getPeer5StreamUrl(url: String): String {
        val localBaseAddress = Peer5Loader.start()
        return UrlRewriter.createLocalUrl(url, localBaseAddress)
    }
}

/*
 * Pairs a playback URL with its ExoPlayer media source; forCast defaults to false.
 */
package com.zenvelio.iptv.data.remote.responses

import com.google.android.exoplayer2.source.MediaSource

data class PlaySuccess(
    val forCast: Boolean = false,
    val currentUrl: String,
    val mediaSource: MediaSource
)

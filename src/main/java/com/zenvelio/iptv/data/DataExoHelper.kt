/*
 * Builds an ExoPlayer instance and media sources for playback, and turns a play URL response into
 * the URL to load. Both source builders put an HTTP data source factory in a
 * DefaultDataSourceFactory, which also reads local and content URIs. That HTTP factory sends a
 * user agent built from the app name.
 */
package com.zenvelio.iptv.data

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zenvelio.iptv.data.remote.responses.PlayUrlResponse
import com.peer5.sdk.Peer5Sdk

class DataExoHelper(private val context: Context) {

    fun initializePlayer(): SimpleExoPlayer {
        val selector = DefaultTrackSelector(context)

        return SimpleExoPlayer.Builder(context).setTrackSelector(selector).build()
    }

    fun buildHLSMediaSource(uri: Uri, appName: String): HlsMediaSource {
        // Util.getUserAgent combines the app name with device and library version details.
        val userAgent = Util.getUserAgent(context, appName)
        val factory = DefaultHttpDataSourceFactory(userAgent)

        val dataFactory = DefaultDataSourceFactory(context, factory)
        // Payload reader flags 1, no CEA-608 track exposed when undeclared
        val extractorFactory = DefaultHlsExtractorFactory(
            1
        ,false)

        return HlsMediaSource.Factory(dataFactory)
            .setExtractorFactory(extractorFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    fun buildProgMediaSource(uri: Uri, appName: String): ProgressiveMediaSource {
        val userAgent = Util.getUserAgent(context, appName)
        // The already built user agent is passed as is
        val factory = DefaultHttpDataSourceFactory(userAgent)

        val dataFactory = DefaultDataSourceFactory(context, factory)
        return ProgressiveMediaSource.Factory(dataFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Returns null when there is no response. A seconds value of zero plays streamUrl unchanged;
     * any other value is appended as a query parameter, e.g. 90 gives streamUrl plus
     * "&seconds=90", which assumes streamUrl already has a query string.
     */
    fun getChannelMediaUrl(response: PlayUrlResponse?, seconds: Int):String?{
        if(response!=null){
            var url: String? = if(seconds==0) response.streamUrl else
                response.streamUrl +"&seconds=$seconds"
            // Urls with a play key are served through Peer5
            if(url!=null && url.contains("playkey"))
                url = Peer5Sdk.getPeer5StreamUrl(url)
            // The result can still be null when the response has no stream URL and seconds is
            // zero.
            return url
        } else return null
    }

}

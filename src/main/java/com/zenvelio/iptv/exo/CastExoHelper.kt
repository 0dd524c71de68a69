/*
 * Turns the app's channel, movie and TV episode models into Google Cast MediaInfo objects for a
 * Cast receiver. Each builder is stateless: it checks its required inputs and returns null if one
 * is missing. Otherwise it fills a generic MediaMetadata with a title, optional artwork and extra
 * keys, then wraps the stream URL. All three declare HLS content; the channel item is live and
 * carries custom data, while the VOD items are buffered and carry a duration.
 */
package com.zenvelio.iptv.exo

import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.shared.utils.Text
import org.joda.time.DateTime
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object CastExoHelper {

    /**
     * Returns null unless both the channel and the URL exist. The channel name becomes the title
     * and, when a programme is given, its title becomes the subtitle.
     */
    fun getChannelMediaQueueItem(channel: Channel?, programme: ChannelEpgProgramme?, videoUri: String?): MediaInfo? {
        return if (channel != null && videoUri != null) {
            val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
            if (programme != null)
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, programme.title ?: Text.EMPTY)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, channel.name ?: Text.EMPTY)
            // When programme is null the safe call yields null, which counts as blank, so the
            // non-null assertion below is only reached with a programme that has an image.
            if (!programme?.image.isNullOrBlank()) {
                movieMetadata.addImage(WebImage(Uri.parse(programme!!.image)))
            }
            // Stamps the item with the time it was built, as the ISO-8601 text of the current
            // DateTime.
            val customData = JSONObject(mapOf("start_time" to DateTime.now().toString()))
            MediaInfo.Builder(videoUri)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegURL")
                .setCustomData(customData)
                .setMetadata(movieMetadata)
                .build()
        } else null
    }

    /**
     * Requires the episode and the URL but not the show; with no show the title is empty and no
     * poster is added. Length is in minutes, so 45 becomes 2,700,000 ms, and a null length gives
     * 0.
     */
    fun getEpisodeMediaQueueItem(
        tvShow: TvShow?,
        tvShowEpisode: TvShowEpisode?,
        currentVideoUri: String?
    ): MediaInfo? {
        return if (tvShowEpisode != null && currentVideoUri != null) {

            val tvShowName = tvShow?.title ?: Text.EMPTY
            val season = tvShowEpisode.seasonNumber
            val episode = tvShowEpisode.episodeNumber


            val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, tvShowName)
            // Missing season or episode numbers are stored as 0 rather than left out.
            movieMetadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, season ?: 0)
            movieMetadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, episode ?: 0)
            movieMetadata.putInt(MediaMetadata.KEY_QUEUE_ITEM_ID, tvShowEpisode.episodeId)
            if (!tvShow?.smallPosterUrl.isNullOrBlank()) {
                movieMetadata.addImage(WebImage(Uri.parse(tvShow!!.smallPosterUrl)))
            }

            // Build media item with current video and metadata
            MediaInfo.Builder(currentVideoUri)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .setStreamDuration(TimeUnit.MINUTES.toMillis(tvShowEpisode.length?.toLong() ?: 0)) //Duration in milliseconds, from the length in minutes
                .build()
        } else null
    }

    /**
     * Same shape as the episode builder, but keyed on the movie's item id and using its own poster
     * and length.
     */
    fun getMovieMediaQueueItem(movie: VodItem?, currentVideoUri: String?): MediaInfo? {
        return if (movie != null && currentVideoUri != null) {
            val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
            movieMetadata.putString(MediaMetadata.KEY_TITLE, movie.title ?: Text.EMPTY)
            movieMetadata.putInt(MediaMetadata.KEY_QUEUE_ITEM_ID, movie.itemId)
            if (!movie.smallPosterUrl.isNullOrBlank()) {
                movieMetadata.addImage(WebImage(Uri.parse(movie.smallPosterUrl)))
            }

            // Build media item with current video and metadata
            MediaInfo.Builder(currentVideoUri)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .setStreamDuration(TimeUnit.MINUTES.toMillis(movie.length?.toLong() ?: 0)) //Duration in milliseconds, from the length in minutes
                .build()
        } else null
    }

}

/*
 * Holds VOD groups, TV shows and movies together in mutable lists that start empty, so callers can
 * append results in place.
 */
package com.zenvelio.iptv.data.local

import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.movies.Movie
import com.zenvelio.iptv.data.models.vod.shows.TvShow

data class MoviesAndShows(
    val groups: MutableList<VodGroup> = ArrayList(),
    val shows: MutableList<TvShow> = ArrayList(),
    val movies: MutableList<Movie> = ArrayList(),
)

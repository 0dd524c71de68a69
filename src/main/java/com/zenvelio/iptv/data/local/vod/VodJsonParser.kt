/*
 * Parses a VOD catalogue, given as a JSON array of group rows, into groups, movies and TV-show
 * data. parse records every group, then sends that group's content array to parseMovies or
 * parseTvShows. An explicit content type decides the parser when present; otherwise the group
 * category decides. Movies from all groups go into one flat list. Each TV group adds its own
 * triple of shows, seasons and episodes, so the third list holds one entry per TV-show group.
 * Every row is read by position, so a missing index or a value of the wrong type throws
 * JSONException and aborts the whole parse.
 */
package com.zenvelio.iptv.data.local.vod

import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.data.models.vod.VodHomeGroup
import com.zenvelio.iptv.data.models.vod.movies.Movie
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import org.json.JSONArray

class VodJsonParser {
    fun parse(responseString: String): Triple<
            List<VodGroup>,
            List<Movie>,
            List<Triple<List<TvShow>, List<TvShowSeason>, List<TvShowEpisode>>>
            > {
        val groups = mutableListOf<VodGroup>()
        val movies = mutableListOf<Movie>()
        val shows = mutableListOf<Triple<List<TvShow>, List<TvShowSeason>, List<TvShowEpisode>>>()

        val response = JSONArray(responseString)
        for (i in 0 until response.length()) {
            val group = response.getJSONArray(i)

            val vodGroup = VodGroup()
            // A group row is [category key, content array, group content type, optional content
            // type].
            vodGroup.vodGroupCategory = VodGroupCategory.getCategoryBy(group.getString(0))
            vodGroup.vodGroupContentType = VodGroupContentType.valueOf(group.getInt(2))
            // isNull is true both for JSON null and for an index past the end. In either case
            // vodContentType stays null and the category chooses the parser below.
            if (group.isNull(3).not())
                vodGroup.vodContentType = VodContentType.valueOf(group.getInt(3))

            // The group is appended before its content is parsed, so groups whose content is
            // ignored still appear in the result.
            groups += vodGroup

            val content = group.getJSONArray(1)
            when {
                // An explicit content type overrides the category. Content types other than MOVIES
                // and TV_SHOWS add the group but no items.
                vodGroup.vodContentType != null -> {
                    when (vodGroup.vodContentType!!) {
                        VodContentType.MOVIES ->
                            movies += parseMovies(content, vodGroup.vodGroupCategory)
                        VodContentType.TV_SHOWS ->
                            shows += parseTvShows(content, vodGroup.vodGroupCategory)
                        else -> {}
                    }
                }
                else -> {
                    // When there is no content type, the category lists decide between movies and
                    // shows. Any category not listed adds no items.
                    when (vodGroup.vodGroupCategory) {
                        VodGroupCategory.ACTION,
                        VodGroupCategory.ANIMATION,
                        VodGroupCategory.FAMILY,
                        VodGroupCategory.CLASSIC,
                        VodGroupCategory.COMEDIES,
                        VodGroupCategory.CRIME,
                        VodGroupCategory.CULT,
                        VodGroupCategory.DOCUMENTARY,
                        VodGroupCategory.DRAMA,
                        VodGroupCategory.WORLD_CINEMA,
                        VodGroupCategory.HORROR,
                        VodGroupCategory.INDEPENDENT,
                        VodGroupCategory.MUSICAL,
                        VodGroupCategory.ROMANTIC,
                        VodGroupCategory.SF,
                        VodGroupCategory.SPORT,
                        VodGroupCategory.THRILLER,
                        VodGroupCategory.WAR,
                        VodGroupCategory.WESTERN,
                        VodGroupCategory.BIOGRAPHICAL,
                        VodGroupCategory.YU_MOVIES,
                        VodGroupCategory.YU_DOCUMENTARIES,
                        VodGroupCategory.YU_ANIMATION,
                        VodGroupCategory.DOMESTIC,
                        VodGroupCategory.FOREIGN,
                        VodGroupCategory.ADULT -> {
                            movies += parseMovies(content, vodGroup.vodGroupCategory)
                        }
                        VodGroupCategory.SITCOM,
                        VodGroupCategory.TV_DRAMA,
                        VodGroupCategory.YU_SHOWS,
                        VodGroupCategory.YU_SITCOMS,
                        VodGroupCategory.DOMESTIC_SHOWS,
                        VodGroupCategory.FOREIGN_SHOWS,
                        VodGroupCategory.REALITY -> {
                            shows += parseTvShows(content, vodGroup.vodGroupCategory)
                        }
                        else -> {}
                    }
                }
            }
        }

        return Triple(groups, movies, shows)
    }

    private fun parseMovies(array: JSONArray, category: VodGroupCategory): Collection<Movie> {
        val result = mutableListOf<Movie>()
        for (i in 0 until array.length()) {
            val movieArr = array.getJSONArray(i)
            val movie = Movie()

            with(movie) {
                title = movieArr.getString(0)
                originalTitle = movieArr.getString(1)
                playUrl = movieArr.getString(2)
                movieId = movieArr.getInt(3)
                description = movieArr.getString(4)
                director = movieArr.getString(5)
                castMembers = movieArr.getString(6)
                // When the year is null, the Movie keeps its default year instead of throwing.
                if (movieArr.isNull(7).not()) year = movieArr.getInt(7)
                length = movieArr.getInt(8)
                rating = movieArr.getString(9)
                trailerUrl = movieArr.getString(10)
                posterUrl = movieArr.getString(11)
                smallPosterUrl = movieArr.getString(12)
                // The movie's own content type comes from index 14 of its row, separately from the
                // group's type.
                vodContentType = VodContentType.valueOf(movieArr.getInt(14))
                // In movie rows, index 19 holds the genre. Show rows use the same position for an
                // int age rating, and episode rows use it for a string age rating.
                genre = movieArr.getString(19)
                if (movieArr.isNull(20).not())
                    vodHomeGroup = VodHomeGroup.getHomeGroupBy(movieArr.getString(20))
                // A null or zero position maps to Int.MAX_VALUE, and any other value is kept. For
                // example, 0 gives 2147483647 and 5 stays 5.
                homePosition = if (movieArr.isNull(21) || movieArr.getInt(21) == 0) Int.MAX_VALUE else movieArr.getInt(21)
                // The category comes from the enclosing group, not from the row.
                vodGroupCategory = category
                if (movieArr.isNull(23).not()) logoUrl = movieArr.getString(23)
            }

            result += movie
        }

        return result
    }

    private fun parseTvShows(
        array: JSONArray,
        category: VodGroupCategory
    ): Triple<List<TvShow>, List<TvShowSeason>, List<TvShowEpisode>> {
        // An empty group returns three empty lists without entering the loop.
        if (array.length() < 1)
            return Triple(emptyList(), emptyList(), emptyList())

        val resultSeries = mutableListOf<TvShow>()
        val resultSeasons = mutableListOf<TvShowSeason>()
        val resultEpisodes = mutableListOf<TvShowEpisode>()

        for (i in 0 until array.length()) {
            val arr = array.getJSONArray(i)
            // All rows of a TV group share one flat array, and index 14 gives each row's kind: 1
            // is a show, 2 a season and 3 an episode. Rows of any other kind are skipped. Seasons
            // and episodes refer to their parent through the id at index 13.
            when (arr.getInt(14)) {
                1 -> {
                    val series = TvShow()
                    with(series) {
                        title = arr.getString(0)
                        originalTitle = arr.getString(1)
                        streamUrl = arr.getString(2)
                        showId = arr.getInt(3)
                        description = arr.getString(4)
                        director = arr.getString(5)
                        castMembers = arr.getString(6)
                        if (arr.isNull(7).not()) year = arr.getInt(7)
                        rating = arr.getString(9)
                        trailerUrl = arr.getString(10)
                        posterUrl = arr.getString(11)
                        smallPosterUrl = arr.getString(12)
                        vodGroupCategory = category
                        // Seasons and episodes are counted by the server at indexes 15 and 16;
                        // these numbers are not derived from the rows parsed here.
                        seasonsCount = arr.getInt(15)
                        episodesCount = arr.getInt(16)
                        ageRating = arr.getInt(19)
                        if (arr.isNull(20).not())
                            vodHomeGroup = VodHomeGroup.getHomeGroupBy(arr.getString(20))
                        // The same rule as for movies applies: a null or zero position becomes
                        // Int.MAX_VALUE.
                        homePosition = if (arr.isNull(21) || arr.getInt(21) == 0) Int.MAX_VALUE else arr.getInt(21)
                        if (arr.isNull(23).not()) logoUrl = arr.getString(23)
                    }

                    resultSeries += series
                }
                2 -> {
                    val season = TvShowSeason()
                    with(season) {
                        seasonId = arr.getInt(3)
                        trailerLink = arr.getString(10)
                        // In a season row, index 13 holds the showId of the parent TvShow, and
                        // index 3 holds the season's own id.
                        showId = arr.getInt(13)
                        episodesCount = arr.getInt(16)
                        seasonNumber = arr.getInt(17)
                    }

                    resultSeasons += season
                }
                3 -> {
                    val episode = TvShowEpisode()
                    with(episode) {
                        title = arr.getString(0)
                        originalTitle = arr.getString(1)
                        streamUrl = arr.getString(2)
                        episodeId = arr.getInt(3)
                        description = arr.getString(4)
                        director = arr.getString(5)
                        castMembers = arr.getString(6)
                        // Episode rows read the year without a null check, so a null at index 7
                        // throws.
                        year = arr.getInt(7)
                        if (arr.isNull(8).not()) length = arr.getInt(8)
                        rating = arr.getString(9)
                        trailerUrl = arr.getString(10)
                        posterUrl = arr.getString(11)
                        smallPosterUrl = arr.getString(12)
                        // Index 13 links the episode to its TvShowSeason by seasonId. The season
                        // number at index 17 is also copied onto the episode.
                        seasonId = arr.getInt(13)
                        seasonNumber = arr.getInt(17)
                        episodeNumber = arr.getInt(18)
                        ageRating = arr.getString(19)
                    }

                    resultEpisodes += episode
                }
                else -> {

                }
            }

        }

        // The three lists are not cross-checked, so a season or episode can refer to a parent that
        // is absent from this group.
        return Triple(resultSeries, resultSeasons, resultEpisodes)
    }
}

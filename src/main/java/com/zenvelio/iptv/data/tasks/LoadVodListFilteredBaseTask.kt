/*
 * Runs a VOD list HTTP request on an AsyncTask worker and parses the JSON reply into Movie objects
 * for a listener. Subclasses supply setupParameters and getUrl. doInBackground calls
 * setupParameters with the execute arguments first and getUrl second, so a subclass URL can rely
 * on fields set from those arguments. The listener hears of the start through
 * onLoadVodListPreExecute and of a non-200 status from the worker thread. It receives the final
 * list, or null on failure, through onLoadVodListSuccess.
 */
package com.zenvelio.iptv.data.tasks

import android.os.AsyncTask

import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodHomeGroup
import com.zenvelio.iptv.data.models.vod.movies.Movie

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONArray
import org.json.JSONException

abstract class LoadVodListFilteredBaseTask(var listener: LoadVodListBaseTaskListener) :
    AsyncTask<String, Void, List<Movie>?>() {

    abstract fun setupParameters(args: Array<out String>)
    abstract fun getUrl(): URL

    interface LoadVodListBaseTaskListener {
        fun onLoadVodListPreExecute()
        fun onLoadVodListSuccess(movies: List<Movie>?, task: LoadVodListFilteredBaseTask)
        fun onLoadVodListBadResponse(code: Int)
    }

    override fun doInBackground(vararg params: String): List<Movie>? {
        setupParameters(params)

        try {
            val connection = getUrl().openConnection() as HttpURLConnection

            try {
                connection.setRequestProperty("Accept", "application/json")
                if (connection.responseCode == 200) {
                    val movies = ArrayList<Movie>()
                    // The body is an array of groups, each itself an array whose index 1 holds the
                    // item arrays and whose index 2 holds the content type.
                    val json = JSONArray(connection.inputStream.bufferedReader().use { it.readText() })
                    for (i in 0 until json.length()) {
                        val group = json.getJSONArray(i)
                        val groupContentType = group.getInt(2)
                        // Groups of content type 1 are skipped: for [[a,[m1],1],[b,[m2],2]] only
                        // m2 becomes a Movie.
                        if (groupContentType != 1) {
                            val groupItems = group.getJSONArray(1)
                            for (j in 0 until groupItems.length()) {
                                // Items are positional arrays; a missing or wrongly typed required
                                // field throws JSONException, which drops the whole list and
                                // yields null.
                                val item = groupItems.getJSONArray(j)
                                val movie = Movie()
                                movie.title = item.getString(0)
                                movie.originalTitle = item.getString(1)
                                movie.playUrl = item.getString(2)
                                movie.movieId = item.getInt(3)
                                movie.description = item.getString(4)
                                movie.director = item.getString(5)
                                movie.castMembers = item.getString(6)
                                // Year, home group and home position may be JSON null and are then
                                // left unset on the Movie.
                                if (!item.isNull(7)) {
                                    movie.year = item.getInt(7)
                                }
                                movie.length = item.getInt(8)
                                movie.rating = item.getString(9)
                                movie.trailerUrl = item.getString(10)
                                movie.posterUrl = item.getString(11)
                                movie.smallPosterUrl = item.getString(12)
                                movie.vodContentType = VodContentType.valueOf(item.getInt(14))
                                movie.genre = item.getString(19)
                                if (!item.isNull(20)) {
                                    val vodHomeGroup = item.getString(20)
                                    movie.vodHomeGroup = VodHomeGroup.getHomeGroupBy(vodHomeGroup)
                                }
                                if (!item.isNull(21)) {
                                    movie.homePosition = item.getInt(21)
                                }
                                movies.add(movie)
                            }
                        }
                    }

                    return movies
                } else {
                    // This runs on the worker thread; null is returned afterwards, so
                    // onPostExecute still calls onLoadVodListSuccess with null.
                    listener.onLoadVodListBadResponse(connection.responseCode)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                // Disconnect runs on every path once the connection exists, including the early
                // return with the parsed list.
                connection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return null
    }

    override fun onPreExecute() {
        super.onPreExecute()
        this.listener.onLoadVodListPreExecute()
    }

    override fun onPostExecute(response: List<Movie>?) {
        super.onPostExecute(response)
        this.listener.onLoadVodListSuccess(response, this)
    }
}

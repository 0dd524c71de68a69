/*
 * Fetches the recent VOD list by giving the base task a request URL built from three string
 * arguments.
 */
package com.zenvelio.iptv.data.tasks

import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class LoadRecentVodListTask(private val baseApi: String, listener: LoadVodListFilteredBaseTask.LoadVodListBaseTaskListener) :
    LoadVodListFilteredBaseTask(listener) {
    lateinit var sidName: String
    lateinit var sid: String
    lateinit var lang: String

    /**
     * baseApi is joined to the path with no separator, so it must end in a slash; each parameter
     * is URL-encoded as UTF-8.
     */
    override fun getUrl(): URL {
        return URL(
            String.format(
                (baseApi + "vods/get_recent_list2/vod.json?sid_name=%s&sid=%s&lang=%s"),
                URLEncoder.encode(sidName, StandardCharsets.UTF_8.name()),
                URLEncoder.encode(sid, StandardCharsets.UTF_8.name()),
                URLEncoder.encode(lang, StandardCharsets.UTF_8.name())
            )
        )
    }

    override fun setupParameters(args: Array<out String>) {
        // The arguments must be exactly sidName, sid and lang, in that order; any other count
        // throws AssertionError.
        if (args.size != 3) {
            throw AssertionError()
        }
        sidName = args[0]
        sid = args[1]
        lang = args[2]
    }
}

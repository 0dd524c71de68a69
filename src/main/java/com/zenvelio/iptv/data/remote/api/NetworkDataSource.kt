/*
 * Wraps the channel, EPG, radio, advert and VOD endpoints so that callers pass only content ids
 * and options, while the session sid and sid name are taken from Prefs. Two services are built
 * once from the APIClient with the same PassableConstants. EPG requests go to epgService and every
 * other call goes to apiService. Most methods forward one call and return its result unchanged;
 * getEpgForChannel alone works out a time window from the clock and the channel's maxDelay.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.DataConst
import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.shared.utils.Time
import java.util.Calendar
import java.util.Date

class NetworkDataSource(
    val client: APIClient,
    val prefs: Prefs,
    passableConstants: PassableConstants
) {
    /**
     * Both services are created at construction, so the PassableConstants passed in fix them for
     * the lifetime of this instance.
     */
    private val apiService = client.create(passableConstants)
    private val epgService = client.createEpgService(passableConstants)

    /**
     * Read from prefs on each call rather than captured at construction, so every request carries
     * the value prefs holds at that moment.
     */
    private fun getSid(): String = prefs.sid
    private fun getSidName(): String = prefs.sidName

    /**
     * cid and minutes may be null and are passed through as channelId and delay; platform is sent
     * as its value string.
     */
    suspend fun getChannelPlayResponse(
        cid: Int?,
        minutes: Int?,
        platform: Platform
    ) = apiService.getChannelPlayUrl(
        channelId = cid,
        sid = getSid(),
        sidName = getSidName(),
        delay = minutes,
        type = platform.value
    )

    /**
     * A null channel yields UnknownError without any request. Otherwise the window ends at
     * 23:59:59 today. It starts at today's midnight, unless start falls at or before midnight, in
     * which case start itself is sent. Start is now minus maxDelay minutes when fullContent is
     * true, else the current moment. Example with maxDelay 120: at 10:00 start is 08:00, which is
     * after midnight, so the window begins at 00:00 today; at 01:30 start is 23:30 yesterday, so
     * that timestamp is sent.
     */
    suspend fun getEpgForChannel(
        channel: Channel?,
        fullContent: Boolean
    ): NetworkResponse<out Map<String, ChannelEpgSyncData>, ErrorResponse>? {
        return when (channel) {
            null -> NetworkResponse.UnknownError(Throwable("channel is null"))
            else -> {
                val now = Time.calendarTimeZone
                // A lenient Calendar normalizes a negative minute into earlier hours or days, so
                // the subtraction can cross midnight.
                now.set(Calendar.MINUTE, now.get(Calendar.MINUTE) - channel.maxDelay)
                val start = when (fullContent) {
                    true -> now.time
                    false -> Date()
                }

                // This is truncated to midnight and serves both as the comparison point for start
                // and as the date prefix of both window strings.
                val today = Time.calendarTimeZone
                today[Calendar.MILLISECOND] = 0
                today[Calendar.SECOND] = 0
                today[Calendar.MINUTE] = 0
                today[Calendar.HOUR_OF_DAY] = 0

                val todayDate = today.time
                val todayDateString = DataConst.COMPAT_DATE.format(todayDate)
                val startDateString = DataConst.COMPAT_TIMESTAMP.format(start)
                val startTimeString = when {
                    start.after(todayDate) -> "${todayDateString}000000"
                    else -> startDateString
                }
                val endTimeString = "${todayDateString}235959"
                epgService.getEpgForChannel(
                    channelId = channel.id,
                    startTime = startTimeString,
                    endTime = endTimeString
                )
            }
        }
    }

    suspend fun getGroupsWithChannels(
        lang: String? = null
    ) = apiService.getChannels(
        sid = getSid(),
        sidName = getSidName(),
        lang = lang
    )

    suspend fun getGroupsWithRadios() = apiService.getRadiosList(
        sid = getSid(),
        sidName = getSidName()
    )

    suspend fun getMobAdverts() = apiService.getMobAdverts(
        sid = getSid(),
        sidName = getSidName()
    )

    /**
     * isApollo picks between two VOD group endpoints; both take only the session values.
     */
    suspend fun getVodGroups(isApollo: Boolean) = when (isApollo) {
        true -> apiService.getVodGroupsForApollo(
            sid = getSid(), sidName = getSidName()
        )

        false -> apiService.getVodGroups(
            sid = getSid(), sidName = getSidName()
        )
    }

    suspend fun getVodPlayResponse(mid: Int, platform: Platform) =
        apiService.getVodPlayUrl(
            vodId = mid,
            sid = getSid(),
            sidName = getSidName(),
            type = platform.value
        )
}

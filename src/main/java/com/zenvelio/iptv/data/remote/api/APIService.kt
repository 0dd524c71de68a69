/*
 * Declares the Retrofit endpoints as suspend functions, each returning a nullable NetworkResponse
 * typed by its success body and ErrorResponse. Channel, radio and VOD-group lists come back as raw
 * ResponseBody for hand parsing, matching the inputs of RestClientUtil.parseChannels and
 * parseRadios. Play URLs, adverts and EPG are decoded by Moshi. getEpgForChannel puts its
 * arguments in the path and returns the Map shape that RestClientUtil.fillMissingEpg consumes.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.remote.responses.MobAdvertsResponse
import com.zenvelio.iptv.data.remote.responses.PlayUrlResponse
import com.zenvelio.iptv.data.remote.responses.VodPlayUrlResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths are relative, so the same interface serves both clients built by APIClient. Which base URL
 * and date adapter apply depends on whether the instance came from create or createEpgService.
 */
interface APIService {

    /**
     * Retrofit leaves null sid, sidName or lang values out of the query string. The defaulted
     * flags s, single and type are sent on every call unless a caller overrides them.
     */
    @POST("channels/get_list_double_singles/tv.json")
    suspend fun getChannels(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("lang") lang: String?,
        @Query("s") requestHttps: Int = 1,
        @Query("single") singleLogos: Int = 1,
        @Query("type") type: String = "mobile",
    )
            : NetworkResponse<ResponseBody, ErrorResponse>?

    @POST("channels/get_url")
    suspend fun getChannelPlayUrl(
        @Query("cid") channelId: Int?,
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("delay") delay: Int? = null,
        @Query("seconds") seconds: Int? = null,
        @Query("type") type: String = "mobile",
        @Query("request_type") requestType: String = "json"
    ): NetworkResponse<PlayUrlResponse, ErrorResponse>?



    @GET("channels/get_epg/{cid}/{start_time}/{end_time}")
    @Headers("Accept: application/json")
    suspend fun getEpgForChannel(
        @Path("cid") channelId: Int,
        @Path("start_time") startTime: String?,
        @Path("end_time") endTime: String?
    ): NetworkResponse<Map<String, ChannelEpgSyncData>, ErrorResponse>?



    @GET("mobadverts/get_list/list.json")
    suspend fun getMobAdverts(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
    )
            : NetworkResponse<MobAdvertsResponse, ErrorResponse>?




    @POST("radios/get_list")
    @Headers("Accept: application/json")
    suspend fun getRadiosList(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("s") requestHttps: Int = 1
    ):NetworkResponse<ResponseBody, ErrorResponse>?





    @POST("vods/get_list/list.json")
    suspend fun getVodGroups(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("type") type: String = "mobile",
        @Query("sv") sv: Int = 1
    ): NetworkResponse<ResponseBody,ErrorResponse>?

    @POST("vods/get_url")
    suspend fun getVodPlayUrl(
        @Query("vid") vodId: Int,
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("type") type: String = "mobile",
        @Query("request_type") requestType: String = "json"
    ): NetworkResponse<VodPlayUrlResponse, ErrorResponse>?



    @POST("vods/get_list_apollon/list.json")
    suspend fun getVodGroupsForApollo(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("type") type: String = "mobile",
        @Query("sv") sv: Int = 1
    ): NetworkResponse<ResponseBody,ErrorResponse>?

}

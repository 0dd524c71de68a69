/*
 * Makes Retrofit UserAPIService instances that share one Moshi setup and the same OkHttp client
 * settings, differing only in base URL.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.remote.basic.NetworkResponseAdapterFactory
import com.zenvelio.iptv.data.remote.responses.AdvertAction
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.remote.responses.SignUpCode
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the user services: createForRegistration() on the registration endpoint, createForApi()
 * on the API endpoint, with APIClient's client settings.
 */
class UserAPIClient(private val interceptor: UserAgentInterceptor) {

    /**
     * Registers adapters for Date, ErrorResponse, SignUpCode and AdvertAction, so replies holding
     * those types can be decoded; one instance backs every service made here.
     */
    private val moshi = Moshi.Builder()
        .add(DateAdapter())
        .add(ErrorResponse.Adapter())
        .add(SignUpCode.Adapter())
        .add(AdvertAction.Adapter())
        .build()

    /**
     * Its createClientBuilder supplies the client settings, and a fresh OkHttp client is built for
     * each service.
     */
    private val apiClient = APIClient(interceptor)

    /**
     * NetworkResponseAdapterFactory lets service methods return NetworkResponse, and the Moshi
     * converter decodes both success bodies and, through that factory's converter lookup, error
     * bodies.
     */
    private fun create(baseUrl: String, debug: Boolean): UserAPIService = Retrofit.Builder()
        .client(apiClient.createClientBuilder(debug).build())
        .baseUrl(baseUrl)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build().create(UserAPIService::class.java)

    /**
     * The debug flag is handed through to the client builder, as in createForApi.
     */
    fun createForRegistration(passableConstants: PassableConstants): UserAPIService =
        create(passableConstants.regEndpoint, passableConstants.debug)

    fun createForApi(passableConstants: PassableConstants): UserAPIService =
        create(passableConstants.baseUrl, passableConstants.debug)
}

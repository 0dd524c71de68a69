/*
 * Builds Retrofit implementations of APIService. create targets the main base URL with a Moshi
 * that uses DateAdapter, and createEpgService targets the EPG endpoint with a Moshi that uses
 * EpgDateAdapter. Both get the same OkHttp setup from createClientBuilder, but every call builds a
 * fresh OkHttpClient, so each returned service has its own client and connection pool.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.remote.basic.NetworkResponseAdapterFactory
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class APIClient(private val interceptor: UserAgentInterceptor) {

    private val moshi = Moshi.Builder()
        .add(DateAdapter())
        .add(ErrorResponse.Adapter())
        .build()

    /**
     * This Moshi is built only on the first createEpgService call.
     */
    private val epgMoshi = lazy {
        Moshi.Builder()
        .add(EpgDateAdapter())
        .add(ErrorResponse.Adapter())
        .build()
    }


    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    internal fun createClientBuilder(
        debug: Boolean
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        // Logging is an application interceptor at BASIC level, so request and response lines are
        // logged once per call, and only when debug is true.
        if (debug) builder.addInterceptor(loggingInterceptor)

        // As a network interceptor it runs on each actual network request, including redirects and
        // retries.
        builder.addNetworkInterceptor(interceptor)

        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        return builder
    }

    fun create(passableConstants: PassableConstants): APIService = Retrofit.Builder()
        .client(createClientBuilder(passableConstants.debug).build())
        .baseUrl(passableConstants.baseUrl)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build().create(APIService::class.java)

    fun createEpgService(passableConstants: PassableConstants): APIService = Retrofit.Builder()
        .client(createClientBuilder(passableConstants.debug).build())
        .baseUrl(passableConstants.epgEndpoint)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(MoshiConverterFactory.create(epgMoshi.value))
        .build().create(APIService::class.java)

}

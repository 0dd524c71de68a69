package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the app and its version in every request's User-Agent.
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("User-Agent", "${BuildConfig.APPLICATION_ID}/${BuildConfig.VERSION_NAME} (Android)")
            .build()
    )
}

package com.zenvelio.iptv

import com.zenvelio.iptv.data.PassableConstants
import org.koin.dsl.module

val appModule = module {
    // Built from BuildConfig. The system property "iptv.backend" points all three endpoints at
    // another server, such as the back-end stand-in that tests and the start command run.
    single {
        val backend = System.getProperty("iptv.backend")
        PassableConstants(
            BuildConfig.DEBUG,
            backend ?: BuildConfig.API_ENDPOINT,
            backend ?: BuildConfig.EPG_ENDPOINT,
            backend ?: BuildConfig.REG_ENDPOINT
        )
    }
}

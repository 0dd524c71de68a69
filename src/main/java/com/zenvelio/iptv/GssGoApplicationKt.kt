package com.zenvelio.iptv

import com.zenvelio.iptv.data.PassableConstants
import org.koin.dsl.module

val appModule = module {
    // Registers the PassableConstants object itself as a singleton.
    single { PassableConstants }
}

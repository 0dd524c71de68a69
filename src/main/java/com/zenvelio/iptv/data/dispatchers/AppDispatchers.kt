package com.zenvelio.iptv.data.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the repositories switch to for blocking work.
 */
class AppDispatchers {
    val io: CoroutineDispatcher = Dispatchers.IO
}

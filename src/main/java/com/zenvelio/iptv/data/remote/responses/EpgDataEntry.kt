/*
 * Pairs an EpgCacheEntry with a forCast flag that defaults to false.
 */
package com.zenvelio.iptv.data.remote.responses

import com.zenvelio.iptv.data.local.cache.EpgCacheEntry

data class EpgDataEntry (
    val forCast: Boolean = false,
    val epgCacheEntry: EpgCacheEntry
)

package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError

/**
 * Clears what the app keeps locally.
 */
interface CleanupRepository {

    /**
     * Clears the database, the in-memory cache and the session kept in Prefs.
     */
    suspend fun appExitCleanup(): DataResource<Boolean, ResourceError>

    /**
     * Clears the database only.
     */
    suspend fun clearDb(): DataResource<Boolean, ResourceError>
}

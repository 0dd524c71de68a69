/*
 * Clears local app state on the IO dispatcher: appExitCleanup wipes the channels database, the
 * cache and the stored preferences, while clearDb wipes only the database.
 */
package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import kotlinx.coroutines.withContext

class CleanupRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val channelsDatabase: ChannelsDatabase,
    private val cachedData: CachedData,
    private val prefs: Prefs
) : CleanupRepository {

    override suspend fun appExitCleanup(): DataResource<Boolean, ResourceError> {
        return withContext(dispatchers.io) {
            // The steps run in order and the first exception stops the rest, so a failure in
            // clearAllTables leaves the cache and preferences untouched.
            return@withContext try {
                channelsDatabase.clearAllTables()
                cachedData.clearCacheData()
                prefs.clearOnLogout()
                DataResource.Success(true)
            } catch (e: Exception) {
                // Failures are reported as Success(false), never as an error, so callers must
                // check the Boolean.
                DataResource.Success(false)
            }
        }
    }

    override suspend fun clearDb(): DataResource<Boolean, ResourceError> {
        return withContext(dispatchers.io) {
            return@withContext try {
                channelsDatabase.clearAllTables()
                DataResource.Success(true)
            } catch (e: Exception) {
                DataResource.Success(false)
            }
        }
    }

}

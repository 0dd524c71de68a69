/*
 * Fetches radio groups from the network on the IO dispatcher and turns each kind of network
 * response into a DataResource. A successful body is passed as raw text to the local data source,
 * which parses it, stores it and returns the groups. Favorite changes go straight to the local
 * source.
 */
package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.radio.RadioLocalDataSource
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.remote.api.NetworkDataSource
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import kotlinx.coroutines.withContext

class RadioRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val networkDataSource: NetworkDataSource,
    dataSource: RadioLocalDataSource
) : RadioRepository {

    private val radioLocalDataSource: RadioLocalDataSource = dataSource

    override suspend fun getGroupsWithRadios(): DataResource<List<RadioGroup>, ResourceError> {
        return withContext(dispatchers.io) {
            when (val response = networkDataSource.getGroupsWithRadios()) {
                // A null response yields UnknownError with no payload instead of an Error.
                null -> DataResource.UnknownError(null)
                is NetworkResponse.Success -> {
                    // The body is read in full as a string, and the resource returned here is
                    // whatever the local source's parse and store produces, not the network body
                    // itself.
                    radioLocalDataSource.parseAndStoreGroups(response.body.string())
                }
                is NetworkResponse.ApiError -> {
                    // Only this branch carries the HTTP status code and the server's error code;
                    // the network and unknown cases pass just a message.
                    DataResource.Error(
                        body = ResourceError(response.body.error?.message, response.body.error?.serverErrorCode),
                        code = response.code
                    )
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(body = ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(body = ResourceError(response.error?.message, null))
                }
            }
        }
    }

    override suspend fun updateFavorite(
        radio: Radio,
        favorite: Int
    ): DataResource<List<RadioGroup>, ResourceError> {
        return withContext(dispatchers.io) {
            radioLocalDataSource.updateFavorite(radio, favorite)
        }
    }
}

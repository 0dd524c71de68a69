package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup

interface RadioRepository {

    /**
     * Loads the radio groups from the server, stores them and returns them with their favourites.
     */
    suspend fun getGroupsWithRadios(): DataResource<List<RadioGroup>, ResourceError>

    suspend fun updateFavorite(radio: Radio, favorite: Int): DataResource<List<RadioGroup>, ResourceError>
}

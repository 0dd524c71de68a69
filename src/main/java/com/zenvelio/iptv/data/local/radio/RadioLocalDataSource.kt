package com.zenvelio.iptv.data.local.radio

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup

/**
 * Local store of radio groups, radios and favourite radios.
 */
interface RadioLocalDataSource {

    /**
     * Parses the server's radio list, replaces the stored groups and radios with it and returns
     * the stored groups with their favourites.
     */
    fun parseAndStoreGroups(json: String): DataResource<List<RadioGroup>, ResourceError>

    /**
     * Toggles the radio's favourite state and returns the refreshed groups.
     */
    fun updateFavorite(radio: Radio, favorite: Int): DataResource<List<RadioGroup>, ResourceError>
}

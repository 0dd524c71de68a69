/*
 * Keeps the radio catalogue in Room and hands it back as groups whose radios carry a favourite
 * flag. Both public methods end in loadGroupsWithFavorites, which rebuilds that flag from the
 * separate favourites table. A refresh clears only groups and radios, so favourite rows survive it
 * and reattach to radios whose ids come back.
 */
package com.zenvelio.iptv.data.local.radio

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.models.radio.FavoriteRadio
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.remote.RestClientUtil

class RadioLocalDataSourceImpl(channelsDatabase: ChannelsDatabase) : RadioLocalDataSource {
    private val radioGroupDao = channelsDatabase.getRadioGroupDao()
    private val radioDao = channelsDatabase.getRadioDao()
    private val favoritesDao = channelsDatabase.getFavoriteRadioDao()

    /**
     * Runs one radio query per group and marks a radio favourite when any stored FavoriteRadio has
     * its id; groups and radios are changed in place and the same list is returned.
     */
    private fun loadGroupsWithFavorites(): List<RadioGroup> {
        val favorites = favoritesDao.getAllFavorites()
        return radioGroupDao.getAllRadioGroups().onEach { group ->
            group.radios = radioDao.findRadiosForGroup(group.id).onEach { radio ->
                radio.favorite = favorites.any { it.radioId == radio.id }
            }
        }
    }

    override fun parseAndStoreGroups(json: String): DataResource<List<RadioGroup>, ResourceError> {
        // A parse failure returns an Error with the exception's message and leaves the stored data
        // untouched.
        val groups = try {
            RestClientUtil.parseRadios(json)
        } catch (e: Exception) {
            return DataResource.Error(ResourceError(e.message))
        }
        // An empty reply keeps the stored radios, as the channel store does.
        if (groups.isNotEmpty()) {
            // Both tables are cleared before inserting, so groups and radios missing from the new
            // reply don't linger.
            radioGroupDao.deleteAll()
            radioDao.deleteAll()
            radioGroupDao.insert(groups)
            // Radios are inserted group by group, from the lists the parser attached to each
            // group.
            groups.forEach { radioDao.insert(it.radios) }
        }
        return DataResource.Success(loadGroupsWithFavorites())
    }

    override fun updateFavorite(radio: Radio, favorite: Int): DataResource<List<RadioGroup>, ResourceError> {
        // The stored state decides the toggle: a radio with a favourite row loses it, and one
        // without gains one.
        if (favoritesDao.findOne(radio.id) == null) {
            favoritesDao.insert(FavoriteRadio(radio.id, radio.groupId))
        } else {
            favoritesDao.delete(FavoriteRadio(radio.id, radio.groupId))
        }
        return DataResource.Success(loadGroupsWithFavorites())
    }
}

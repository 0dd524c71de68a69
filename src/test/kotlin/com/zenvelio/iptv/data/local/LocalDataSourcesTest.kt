/*
 * Checks that server JSON goes through the app's channel and VOD parsers into the Room database
 * built by ChannelsDatabaseFactory and comes back out through the local data sources' queries.
 * Each test gets its own database, opened in openDatabase and closed in closeDatabase. Every
 * data-source call goes through io, which blocks the test thread until the suspend call has
 * finished on an IO thread.
 */
package com.zenvelio.iptv.data.local

import android.app.Application

import org.robolectric.RuntimeEnvironment
import com.zenvelio.iptv.data.local.channel.ChannelLocalDataSourceImpl
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.local.vod.VodLocalDataSourceImpl
import com.zenvelio.iptv.data.models.vod.VodContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ChannelsDatabaseFactory

/**
 * The data layer as the program joins it: server JSON parsed by the app's parsers and stored by the
 * local data sources in the Room database that ChannelsDatabaseFactory builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDataSourcesTest {

    private lateinit var db: ChannelsDatabase

    @Before
    fun openDatabase() {
        // A Koin application carrying only the Android context is built but not started globally,
        // so the factory resolves from its root scope without registering anything in
        // GlobalContext.
        val koin = koinApplication { androidContext(RuntimeEnvironment.getApplication()) }.koin
        db = ChannelsDatabaseFactory.CHANNELS_DATABASE_FACTORY.invoke(koin.getScope("-Root-"), parametersOf())
    }

    @After
    fun closeDatabase() = db.close()

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun channelsAreOrderedByPositionAndTheAdultGroupIsKeptOnlyWhenEnabled() {
        // Each group row holds a name, its channel rows and a flag, which is 0 for News and 1 for
        // Adult.
        val json = """[["News",[["One","http://h/1?a=1",1,"x","i1","d1",120,2],["Two","http://h/2?a=1",2,"","i2","d2",0,1]],0],
            ["Adult",[["Late","http://h/3?a=1",3,"x","i3","d3",0,null]],1]]"""
        val source = ChannelLocalDataSourceImpl(db)

        val groups = io { source.parseAndStoreGroups(json.toResponseBody(), "DE", false) }!!
        val news = groups.first { it.name == "News" }
        // One comes first in the JSON, yet Two is expected first, so the order follows a field of
        // each channel row (last cells 2 and 1) and not the order of the input.
        assertEquals(listOf("Two", "One"), news.channels.map { it.name })
        assertTrue(groups.none { it.name == "Adult" })
        // Parsing an empty list with the flag on still returns Adult, so the first call stored
        // that group and only left it out of its own result.
        assertTrue(io { source.parseAndStoreGroups("[]".toResponseBody(), "DE", true) }!!.any { it.name == "Adult" })
    }

    /**
     * Builds one VOD row of 24 cells as JSON. Cell 13 holds the parent id and cell 14 the type;
     * cell 19 is the string "12" for type 3, "Drama" for type 0 and the number 12 otherwise. Extra
     * overrides any cell last. Strings are quoted, and other values, null included, are written
     * with toString.
     */
    private fun item(title: String, id: Int, parent: Int, type: Int, extra: Map<Int, Any?> = emptyMap()): String {
        val cells = MutableList<Any?>(24) { null }
        cells[0] = title; cells[1] = title; cells[2] = "http://vod/$id?x=1"; cells[3] = id
        (4..6).forEach { cells[it] = "" }
        cells[7] = 2020; cells[8] = 90; cells[9] = "7"; (10..12).forEach { cells[it] = "" }
        cells[13] = parent; cells[14] = type; cells[15] = 1; cells[16] = 2; cells[17] = 1; cells[18] = 1
        cells[19] = if (type == 3) "12" else if (type == 0) "Drama" else 12
        extra.forEach { (k, v) -> cells[k] = v }
        return cells.joinToString(",", "[", "]") { if (it is String) "\"$it\"" else it.toString() }
    }

    @Test
    fun vodCatalogueIsStoredWithShowSeasonsEpisodesAndWatchedPosition() {
        // Ep 2 is listed before Ep 1, but its cell 18 is set to 2 while Ep 1 keeps the default 1;
        // the expected episode order Ep 1, Ep 2 follows those cells and not the listing order.
        val json = "[" +
            "[\"Domaći filmovi\",[${item("Film A", 10, 0, 0)},${item("Film B", 11, 0, 0)}],0,0]," +
            "[\"Filmovi za odrasle\",[${item("Late", 12, 0, 0)}],1,0]," +
            "[\"Domaće serije\",[${item("Show", 20, 0, 1)},${item("S1", 21, 20, 2)}," +
            "${item("Ep 2", 23, 21, 3, mapOf(18 to 2))},${item("Ep 1", 22, 21, 3)}],0,1]]"
        val source = VodLocalDataSourceImpl(db)

        val stored = (io { source.parseAndStoreData(json.toResponseBody()) } as DataResource.Success).body
        assertEquals(3, stored.groups.size)
        val domestic = stored.groups.first { it.vodGroupCategory.toReceivedString() == "Domaći filmovi" }
        val movies = (io { source.getVodItemsFor(domestic) } as DataResource.Success).body.second
        assertEquals(setOf("Film A", "Film B"), movies.map { it.title }.toSet())

        val seasons = (io { source.getTvShowSeasonsBy(20) } as DataResource.Success).body
        assertEquals(listOf(1), seasons.map { it.seasonNumber })
        assertEquals(listOf("Ep 1", "Ep 2"), seasons.single().tvShowEpisodes.map { it.title })

        // After 4200 ms is recorded for movie 11, that movie is expected to be the only watched
        // item, holding exactly that position.
        io { source.updateLength(4200L, 11, VodContentType.MOVIES) }
        val watched = (io { source.getWatchedVodItems("") } as DataResource.Success).body
        assertEquals(listOf(11 to 4200L), watched.map { it.itemId to it.lastPlayTime })
    }
}

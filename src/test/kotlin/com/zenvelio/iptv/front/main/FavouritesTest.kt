package com.zenvelio.iptv.front.main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import org.junit.Test

class FavouritesTest : AppTest() {

    private fun favourites() =
        get<CachedData>().tvGroups.firstOrNull { it.typeVodContent == VodGroupContentType.FAVORITES }
            ?.channels?.map { it.name }

    private fun home(): MainActivity = launchHome().also { main ->
        waitFor { main.findViewById<TabLayout>(R.id.main_activity_tab_layout).tabCount > 0 && favourites() != null }
    }

    private fun MainActivity.tapFavourite(name: String) {
        val listing = findViewById<RecyclerView>(R.id.channels_list)
        waitFor { views(listing, R.id.channel_full_container).any { it.findViewById<TextView>(R.id.channel_player_name).text == name } }
        views(listing, R.id.channel_full_container)
            .first { it.findViewById<TextView>(R.id.channel_player_name).text == name }
            .findViewById<android.view.View>(R.id.channel_favorite_button).performClick()
    }

    @Test
    fun `a favourite joins the favourites group and leaves it again, also after a restart`() {
        logIn()
        home().run {
            tapFavourite("Top News")
            waitFor { favourites() == listOf("Top News") }
            finish()
        }
        home().run {
            waitFor { favourites() == listOf("Top News") }
            tapFavourite("Top News")
            waitFor { favourites() == emptyList<String>() }
            finish()
        }
        home()
        waitFor { favourites() == emptyList<String>() }
    }
}

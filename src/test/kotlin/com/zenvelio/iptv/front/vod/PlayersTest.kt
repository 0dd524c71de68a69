package com.zenvelio.iptv.front.vod

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.newvod.NewVodHomeActivity
import com.zenvelio.iptv.front.newvod.PreviewPlayerActivity
import com.zenvelio.iptv.front.profile.ChooseProfileActivity
import com.zenvelio.iptv.navigation.Navigation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The preview player and job 21's profile choice. */
class PlayersTest : AppTest() {

    private fun <T : Activity> open(navigate: (Activity) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(host)
        return start(next(host)!!)
    }

    private fun Activity.playing(id: Int) = findViewById<PlayerView>(id).player?.currentMediaItem?.playbackProperties?.uri?.toString()

    /** The catalogue the players read is the one the new VOD home stores. */
    private fun openHome(): NewVodHomeActivity {
        val home = open<NewVodHomeActivity> { Navigation.navigateToNewVodHomeActivity(it) }
        waitFor { (home.findViewById<RecyclerView>(R.id.movie_groups_list)?.adapter?.itemCount ?: 0) > 1 }
        return home
    }

    @Test
    fun previewPlayerPlaysTheTrailer() {
        logIn()
        val trailer = server.baseUrl() + "streams/trailer/5003/index.m3u8"
        val preview = open<PreviewPlayerActivity> {
            Navigation.navigateToPreviewPlayerActivity(it, VodItem(itemId = 5003, title = "Operacioni Shqiponja", trailerUrl = trailer), 0)
        }
        waitFor { preview.playing(R.id.vod_player_local_view) == trailer }
        assertEquals("Operacioni Shqiponja", preview.findViewById<MaterialTextView>(R.id.vod_player_title).text)
    }

    @Test
    fun theProfileCardOfTheNewVodHomeOpensTheProfileChoice() {
        logIn()
        val home = openHome()
        home.findViewById<View>(R.id.toolbar_open_profile_card).performClick()
        val choose = start<ChooseProfileActivity>(next(home)!!)
        assertEquals(View.VISIBLE, choose.findViewById<View>(R.id.choose_profile_user).visibility)
    }
}

/*
 * Checks the home screen's advert rows and its outgoing links. openHome logs in and registers an
 * https ACTION_VIEW activity with Robolectric's package manager, so web intents have a matching
 * activity to start. tapAdvert binds a row holder and an advert holder by hand and clicks the
 * image, so adverts can be tapped without being laid out. nextStarted returns the next intent the
 * home started. The first test maps each tapped advert to the screen or page it opens. The second
 * checks the self-care link and the store dialog's clickable link.
 */
package com.zenvelio.iptv.front.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.main.MainActivity
import com.zenvelio.iptv.front.radio.RadioListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class HomeActivityTest : AppTest() {

    private fun openHome(): HomeActivity {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        // A browser on the device, so links and the self-care portal have somewhere to open.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // The browser component is added only if absent, and its filter matches VIEW intents with
        // the DEFAULT category and the https scheme.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
        }
        return start(Intent(app, HomeActivity::class.java))
    }

    /** Taps the advert at [position] of advert row [row], bound as the home list binds it. */
    private fun HomeActivity.tapAdvert(row: Int, position: Int) {
        val rows = findViewById<RecyclerView>(R.id.advertsList)
        // The holder is cast to the row holder type to reach its inner images list. Binding the
        // row fills that list's adapter, and only then can an advert holder be made and bound from
        // it.
        val rowHolder = rows.adapter!!.createViewHolder(rows, 0) as RowAdvertsAdapter.AdvertisementViewHolder
        rows.adapter!!.bindViewHolder(rowHolder, row)
        val adverts = rowHolder.images.adapter!!
        val holder = adverts.createViewHolder(rowHolder.images, 0)
        adverts.bindViewHolder(holder, position)
        holder.itemView.findViewById<android.view.View>(R.id.advert_image).performClick()
    }

    private fun nextStarted(home: HomeActivity): Intent {
        var intent: Intent? = null
        // The lambda both stores the intent and tests it, so the intent returned is the one that
        // ended the wait.
        waitFor { intent = next(home); intent != null }
        return intent!!
    }

    @Test
    fun advertRowsAreTheServersAndATapOpensWhatItsActionNames() {
        val home = openHome()
        val rows = home.findViewById<RecyclerView>(R.id.advertsList)
        waitFor { rows.adapter?.itemCount == 2 }
        val holder = rows.adapter!!.createViewHolder(rows, 0)
        // Bound once more, as a recycled row is while the list scrolls
        rows.adapter!!.bindViewHolder(holder, 0)
        // Binding position 1 onto a holder already bound to 0 must replace the section title and
        // the advert list. "Discover" and its three adverts belong to row 1.
        rows.adapter!!.bindViewHolder(holder, 1)
        assertEquals("Discover", holder.itemView.findViewById<TextView>(R.id.advert_section_text).text.toString())
        assertEquals(3, (holder as RowAdvertsAdapter.AdvertisementViewHolder).images.adapter!!.itemCount)

        // In row 0, the first advert opens the TV home and the second opens the VOD home, which is
        // checked by class name string. In row 1, the first opens the radio list and the third
        // opens a web page.
        home.tapAdvert(0, 0)
        assertEquals(MainActivity::class.java.name, nextStarted(home).component!!.className)
        home.tapAdvert(0, 1)
        assertEquals("com.zenvelio.iptv.front.vod.VodHomeActivity", nextStarted(home).component!!.className)
        home.tapAdvert(1, 0)
        assertEquals(RadioListActivity::class.java.name, nextStarted(home).component!!.className)
        home.tapAdvert(1, 2)
        assertEquals("https://www.zenvelio.example/offers/summer", nextStarted(home).dataString)
    }

    @Test
    fun theSelfCareLinkOpensTheServersUrlAndTheStoreInformationShows() {
        val home = openHome()
        waitFor { home.findViewById<RecyclerView>(R.id.advertsList).adapter?.itemCount == 2 }
        // Advert 1 of row 1 opens the self-care portal. Only the prefix up to the login parameter
        // is checked, because more query parameters follow the "&".
        home.tapAdvert(1, 1)
        val portal = nextStarted(home)
        assertEquals(Intent.ACTION_VIEW, portal.action)
        assertTrue(portal.dataString!!, portal.dataString!!.startsWith("https://selfcare.zenvelio.example/portal?login=demo&"))

        // The shop menu item shows a dialog fragment under the tag storeInfoDialogFragment.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_shop, 0)
        waitFor { home.supportFragmentManager.findFragmentByTag("storeInfoDialogFragment") != null }
        val store = home.supportFragmentManager.findFragmentByTag("storeInfoDialogFragment") as DialogFragment
        val text = store.dialog!!.findViewById<TextView>(R.id.infoTextView)
        // The text must hold exactly one ClickableSpan, since single() throws otherwise. The span
        // is invoked directly, and the store page is expected to be the next intent started.
        assertEquals("Packages are sold in our online store.", text.text.toString())
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)
        assertEquals("https://www.zenvelio.example/store", nextStarted(home).dataString)
    }
}

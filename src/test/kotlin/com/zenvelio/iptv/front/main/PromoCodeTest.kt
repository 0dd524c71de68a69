/*
 * Enters promo codes from the navigation menu and checks the server's reply dialog. The first use
 * of the code is accepted and the channel groups reload, and a second use of the same code is
 * refused. enterPromoCode fills and confirms the input dialog, then waits for a different dialog
 * to show and returns it as the reply.
 */
package com.zenvelio.iptv.front.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PromoCodeTest : AppTest() {

    private fun MainActivity.enterPromoCode(code: String): AlertDialog {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_promo_code, 0)
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        input.findViewById<EditText>(R.id.input_promo_code).setText(code)
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The input dialog stays the latest dialog until the reply shows, so the check compares by
        // identity.
        waitFor { ShadowDialog.getLatestDialog() !== input && ShadowDialog.getLatestDialog().isShowing }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun `a promo code is accepted and the groups reload, a used one is refused`() {
        logIn()
        val main = launchHome()
        val tabs = main.findViewById<TabLayout>(R.id.main_activity_tab_layout)
        waitFor { tabs.tabCount > 0 }

        val accepted = main.enterPromoCode("SPORT7")
        assertTrue(accepted.message(), accepted.message().startsWith("Promo code accepted"))
        // The groups are asked for again: the cache is emptied, then refilled from the server.
        get<CachedData>().tvGroups.add(ChannelGroup(id = -1, name = "stale"))
        // The fake group is added after acceptance but before the reply is confirmed. Its later
        // absence shows the cache was cleared and refilled, not kept.
        accepted.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The tabs must also come back, because they are rebuilt from the reloaded groups.
        waitFor { get<CachedData>().tvGroups.run { isNotEmpty() && none { it.name == "stale" } } && tabs.tabCount > 0 }

        // The same code again must be refused with "already used".
        val refused = main.enterPromoCode("SPORT7")
        assertTrue(refused.message(), refused.message().contains("already used"))
    }
}

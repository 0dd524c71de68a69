/*
 * Checks the account information screen for the logged-in user. On the first tab it checks the
 * user name and region, and the name, price and expiry start of the first package row. On the
 * payment tab it checks the bank details. The text helper returns null while a view is absent, so
 * a condition can be checked before a tab's views exist without throwing.
 */
package com.zenvelio.iptv.front.info

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class InfoActivityTest : AppTest() {

    private fun InfoActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun accountPackagesAndPaymentAreTheServersForTheUser() {
        logIn()
        val info = start<InfoActivity>(Intent(RuntimeEnvironment.getApplication(), InfoActivity::class.java))

        waitFor { info.text(R.id.accountInfoUserText) == "demo" }
        assertEquals("Europe", info.text(R.id.accountInfoRegionText))

        // Elvis binds tighter than >=, so a missing list or adapter counts as 0 and keeps the
        // condition false.
        waitFor { info.findViewById<ListView>(R.id.packagesListView)?.adapter?.count ?: 0 >= 2 } // promo codes other tests activate on the shared stand-in add more
        val packages = info.findViewById<ListView>(R.id.packagesListView)
        // A null convertView makes the adapter build a fresh row for position 0.
        val row = packages.adapter.getView(0, null, packages)
        assertEquals("Basic TV", row.findViewById<TextView>(R.id.packageInfoNameText).text.toString())
        assertEquals("9.99 EUR", row.findViewById<TextView>(R.id.packageInfoPriceText).text.toString())
        // Only the start of the expiry text is checked.
        assertTrue(row.findViewById<TextView>(R.id.packageInfoExpireText).text.startsWith("31.12.2030"))

        // Tab 2 is the payment tab, and its fields fill in only after it is selected.
        info.findViewById<TabLayout>(R.id.main_activity_tab_layout).getTabAt(2)!!.select()
        waitFor { info.text(R.id.paymentInfoIBANText) == "AL35205111090000000001002347" }
        assertEquals("Arben Hoxha", info.text(R.id.paymentInfoAccountOwnerText))
        assertEquals("NCBAALTX", info.text(R.id.paymentInfoBICText))
        assertEquals("Banka Kombetare Tregtare", info.text(R.id.paymentInfoBankText))
    }
}

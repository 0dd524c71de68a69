/*
 * Opens the contact-support screen after login. It checks that the intro text, the email line and
 * three country rows show the server's values, and that the rows on screen get bitmap flags. Row
 * texts are read by creating and binding a fresh view holder for each position, so they do not
 * depend on which rows are laid out. Flags are checked on the laid-out children, where the image
 * load is awaited.
 */
package com.zenvelio.iptv.front.contact

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ContactSupportActivityTest : AppTest() {

    @Test
    fun supportTextEmailAndEachCountrysNumbersComeFromTheServer() {
        logIn()
        val contact = start<ContactSupportActivity>(
            Intent(RuntimeEnvironment.getApplication(), ContactSupportActivity::class.java)
        )
        val list = contact.findViewById<RecyclerView>(R.id.country_support_list)
        // An item count of 3 shows the country list has arrived before any text is checked.
        waitFor { list.adapter?.itemCount == 3 }

        assertEquals(
            "Call Zenvelio IPTV support at one of the numbers below.",
            contact.findViewById<TextView>(R.id.country_support_text).text.toString()
        )
        assertEquals(
            "Or write to us: support@zenvelio.example",
            contact.findViewById<TextView>(R.id.country_support_email).text.toString()
        )
        // View type 0 is passed for every position. Each position gets its own holder, so no row's
        // text can carry over to another.
        val rows = (0 until 3).map { position ->
            val adapter = list.adapter!!
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, position)
            listOf(R.id.country_name, R.id.country_phone_number_one, R.id.country_phone_number_two)
                .map { holder.itemView.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf("Albania", "+355 4 222 3333", "+355 69 200 3000"), rows[0])
        // A country with one number is expected to show an empty second-number field.
        assertEquals(listOf("Germany", "+49 30 1234 5678", ""), rows[1])
        assertEquals(listOf("Italy", "+39 06 9876 5432", "+39 800 123 456"), rows[2])
        // Each laid-out row shows its country's flag, fetched from the server.
        fun flags() = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.country_icon).drawable }
        // all() on an empty list is true, so the isNotEmpty() check keeps the wait from passing
        // before any row is laid out.
        waitFor { flags().isNotEmpty() && flags().all { it is BitmapDrawable } }
    }
}

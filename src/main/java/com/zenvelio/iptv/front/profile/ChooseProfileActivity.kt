/*
 * Shows the profile chooser layout with the dark primary status bar colour. One listener type is
 * attached to both cards, and a fixed index tells them apart: 0 for the user card and 1 for the
 * add-profile card.
 */
package com.zenvelio.iptv.front.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.zenvelio.iptv.R

class ChooseProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_profile)

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)

        val ChooseUsers = findViewById<CardView>(R.id.choose_profile_user)
        // The ?. call skips wiring when the layout lacks this card.
        ChooseUsers?.setOnClickListener(ChooseProfileClickListener(0, this))

        val AddProfile = findViewById<CardView>(R.id.choose_profile_add)
        AddProfile?.setOnClickListener(ChooseProfileClickListener(1, this))

    }

    class ChooseProfileClickListener(
        private val index: Int,
        private val owner: Any
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Any index other than 0 or 1 throws NullPointerException.
            when (index) {
                0 -> {}
                1 -> {}
                else -> throw NullPointerException()
            }
        }
    }
}

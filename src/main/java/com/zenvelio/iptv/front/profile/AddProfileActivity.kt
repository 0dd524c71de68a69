/*
 * Shows the add-profile layout with the dark primary status bar colour and an options menu whose
 * external self-care entry tries to open a view intent in another app. Up navigation is routed to
 * the back action.
 */
package com.zenvelio.iptv.front.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.AppBaseActivity

class AddProfileActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_profile)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_self_care, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_self_care_external) {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(null))
            // resolveActivity gates startActivity, so the intent is launched only when some
            // installed app can handle it. Otherwise the tap does nothing beyond the super call.
            if (browserIntent.resolveActivity(packageManager) != null) {
                startActivity(browserIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}

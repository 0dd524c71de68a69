/*
 * A Cast expanded controller activity that applies the user's saved locale and closes itself as
 * soon as it resumes.
 */
package com.zenvelio.iptv.exo.cast

import android.content.Context
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.RuntimeLocaleChanger
import org.koin.android.ext.android.inject

class ExpandedControlsActivity : ExpandedControllerActivity() {

    internal val prefs by inject<Prefs>()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(RuntimeLocaleChanger.wrapContext(base, prefs))
    }

    override fun onResume() {
        super.onResume()
        // Finishing on every resume means the expanded controller is never left on screen.
        finish()
    }
}

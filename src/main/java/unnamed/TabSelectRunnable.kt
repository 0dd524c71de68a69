package unnamed

import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.front.main.MainActivity

/**
 * Selects the restored tab once the tabs are laid out; a null tab selects nothing.
 */
class TabSelectRunnable(activity: MainActivity, private val tab: TabLayout.Tab?) : Runnable {
    override fun run() {
        tab?.select()
    }
}

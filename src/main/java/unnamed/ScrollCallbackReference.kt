/*
 * Scroll callback that passes each ScrollData straight to the helper's handleScrollCallback.
 */
package unnamed

import com.zenvelio.iptv.front.main.sync.ListsScrollSyncHelper
import com.zenvelio.iptv.front.main.sync.ScrollData

class ScrollCallbackReference(
    private val helper: ListsScrollSyncHelper
) : (ScrollData) -> Unit {

    override fun invoke(data: ScrollData) {
        helper.handleScrollCallback(data)
    }
}

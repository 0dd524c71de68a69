package unnamed

import com.zenvelio.iptv.front.channels.portrait.EpgFragment
import java.util.Date

/**
 * The EPG date switch picked a day: the fragment lists that day's programmes.
 */
class EpgDateChangeListener(private val fragment: EpgFragment) : (Date?) -> Unit {
    override fun invoke(date: Date?) {
        fragment.onEpgDateChanged(date)
    }
}

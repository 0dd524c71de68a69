/*
 * Cancels every given channel with the same cause and keeps going past failures, so each channel
 * still gets its cancel call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

class ChannelsCloser(private val channels: Array<out ReceiveChannel<*>>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        var exception: Throwable? = null
        for (channel in channels) {
            try {
                channel.cancelConsumed(cause)
            } catch (e: Throwable) {
                // The first failure is rethrown after the loop, and any later ones are attached to
                // it as suppressed.
                if (exception == null) exception = e
                else exception.addSuppressed(e)
            }
        }
        if (exception != null) throw exception
    }
}

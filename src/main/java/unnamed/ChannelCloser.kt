/*
 * Wraps a channel as a completion callback that, when invoked, cancels that channel with the given
 * cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

class ChannelCloser(private val channel: ReceiveChannel<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        channel.cancelConsumed(cause)
    }
}

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/**
 * Suspend lambda body that sends [element] into [channel].
 */
class SendValueCoroutine(private val channel: SendChannel<Any?>, private val element: Any?) {
    /**
     * send suspends while the channel is full and throws if it is closed.
     */
    suspend fun CoroutineScope.invoke() {
        channel.send(element)
    }
}

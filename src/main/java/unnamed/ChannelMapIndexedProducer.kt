package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Produces transformed ([transform]) elements from [channel], passing each element's
 * running index as the first argument to [transform].
 */
class ChannelMapIndexedProducer(
    private val channel: ReceiveChannel<Any?>,
    private val transform: suspend (index: Int, element: Any?) -> Any?
) {
    /**
     * Index starts at 0 and rises by one per element, in the order elements are received.
     */
    suspend fun ProducerScope<Any?>.invoke() {
        var index = 0
        // hasNext suspends until an element arrives; the loop ends when the channel closes, and a
        // close cause is rethrown.
        val iterator = this@ChannelMapIndexedProducer.channel.iterator()
        while (iterator.hasNext()) {
            send(transform(index++, iterator.next()))
        }
    }
}

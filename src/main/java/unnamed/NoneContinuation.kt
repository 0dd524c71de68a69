/*
 * Suspends until this channel yields an element or closes, and returns true only if no element
 * arrived.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.none

suspend fun ReceiveChannel<Any?>.noneContinuation(): Boolean {
    return none()
}

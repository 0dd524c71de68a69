package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.singleOrNull

/** Call the singleOrNull() suspending function on this flow. */
suspend fun Flow<Any?>.singleOrNullContinuation(): Any? {
    // Null for an empty flow, for more than one element, or for a single null element.
    return singleOrNull()
}

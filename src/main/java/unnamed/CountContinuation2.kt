package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.count

/** Count the elements of this flow that match [predicate]. */
suspend fun Flow<Any?>.countContinuation2(predicate: suspend (Any?) -> Boolean): Int {
    // Collects the whole flow, so it returns only once the flow completes.
    return count(predicate)
}

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Suspend lambda body that collects [flow], discarding its values.
 */
class FlowCollectCoroutine(private val flow: Flow<Any?>) {
    /**
     * Values are dropped; the flow runs to completion only for its side effects, and its
     * exceptions propagate.
     */
    suspend fun CoroutineScope.invoke() {
        flow.collect()
    }
}

/*
 * Catch handler for a flow. An exception the predicate rejects is rethrown, while an accepted one
 * makes the same collector collect upstream again.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class CatchSuspendLambda(
    private val predicate: (Throwable) -> Boolean,
    private val upstream: Flow<Any>
) : suspend (FlowCollector<Any>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>, e: Throwable) {
        if (!predicate(e)) throw e
        upstream.collect(collector)
    }
}

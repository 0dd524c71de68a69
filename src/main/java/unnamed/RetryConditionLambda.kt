/*
 * Retry predicate for a flow that records the collector, the failure and the attempt number before
 * deciding whether to retry.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class RetryConditionLambda(
    private val maxAttempts: Int,
    private val predicate: (Throwable) -> Boolean
) {
    private var collector: FlowCollector<Any?>? = null
    private var cause: Throwable? = null
    private var attempt: Long = 0L

    suspend operator fun invoke(collector: FlowCollector<Any?>, cause: Throwable, attempt: Long): Boolean {
        this.collector = collector
        this.cause = cause
        this.attempt = attempt
        // The predicate is checked first; if maxAttempts is 3, attempts 0 to 2 may retry and
        // attempt 3 stops.
        return predicate(cause) && attempt < maxAttempts
    }
}

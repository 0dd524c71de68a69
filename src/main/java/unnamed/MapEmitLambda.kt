/*
 * Map step for a flow that records the collector and value, applies the suspending transform, and
 * emits the result to that same collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class MapEmitLambda(private val transform: suspend (Any?) -> Any?) {
    private var collector: FlowCollector<Any?>? = null
    private var value: Any? = null

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        this.collector = collector
        this.value = value
        // If the transform throws, nothing is emitted for this value.
        val transformedValue = transform(value)
        collector.emit(transformedValue)
    }
}

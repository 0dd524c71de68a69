/*
 * Suspend step that stores the resume result and returns the first element received from the
 * source channel.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.first

class FirstElementContinuation(private val source: ReceiveChannel<Any?>) {
    private lateinit var result: Any
    private var label = 0
    private var destination: Any? = null
    private var element: Any? = null
    private var tempValue: Any? = null

    suspend fun invokeSuspend(result: Any): Any? {
        this.result = result
        // Or-ing in the sign bit marks the call as resumed; for example, a label of 0 becomes
        // Int.MIN_VALUE.
        label = label or Int.MIN_VALUE
        return source.first()
    }
}

/*
 * Stores the resume result, sets the sign bit of label, and returns what emitOrAbort gives for two
 * null arguments.
 */
package unnamed

class ResumeContinuation {
    private lateinit var result: Any
    private var label = 0
    private lateinit var savedValue: Any
    private lateinit var savedCollector: Any

    suspend fun invokeSuspend(result: Any): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return emitOrAbort(null, null)
    }
}

/*
 * Sequence-builder body for coroutine debug traces: it keeps the sequence scope, then hands that
 * scope and the caller of the held stack frame to the coroutine info's a method.
 */
package unnamed

import kotlin.sequences.SequenceScope

import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl
import kotlinx.coroutines.debug.internal.StackTraceFrame

class DebugFrameSequence(
    private val coroutineInfo: DebugCoroutineInfoImpl,
    private val stackFrame: StackTraceFrame
) {
    private var scope: SequenceScope<StackTraceElement>? = null

    suspend operator fun invoke(scope: SequenceScope<StackTraceElement>) {
        this.scope = scope
        coroutineInfo.a(scope, stackFrame.callerFrame)
    }
}

/*
 * Task that runs the debug probes' weak-reference cleanup loop until its thread is interrupted.
 */
package unnamed

import kotlinx.coroutines.debug.internal.DebugProbesImpl

object WeakRefCleanerTask : () -> Unit {
    override fun invoke() = DebugProbesImpl.callerInfoCache.runWeakRefQueueCleaningLoopUntilInterrupted()
}

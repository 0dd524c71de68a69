/*
 * Enables debug mode, resets the playlist log quota and emits activateDebug.
 */
package app.proxy

object ActivateDebugAction : () -> Unit {
    override fun invoke() {
        DebugConfig.debugEnabled = true
        PeerLog.logLimit = 3
        EventBridge.sendEvent("activateDebug", "")
    }
}

/*
 * A callback that does nothing, swapped in to silence controller hooks during teardown.
 */
package app.proxy

internal object NoOpUnitCallback : (() -> Unit) {
    override fun invoke() {
    }
}

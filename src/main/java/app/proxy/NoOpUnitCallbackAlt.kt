package app.proxy

internal object NoOpUnitCallbackAlt : (() -> Unit) {
    override fun invoke() {
    }
}

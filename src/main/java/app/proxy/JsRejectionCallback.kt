/*
 * Treats a JS evaluation result as a rejection unless it is null, empty or true, then reports a
 * fixed message.
 */
package app.proxy

internal class JsRejectionCallback(
    private val onRejected: ((msg: String) -> Unit)
) : (String?) -> Unit {

    override fun invoke(result: String?) {
        if (result.isNullOrEmpty() || result == "true")
            return

        onRejected("jsInterface rejected")
    }
}

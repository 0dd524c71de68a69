/*
 * Does the same for untyped values: each change, including null, goes to the callback.
 */
package unnamed

import androidx.lifecycle.Observer

class FunctionObserverCopy(val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}

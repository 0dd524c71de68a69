/*
 * LiveData observer that forwards every value, null included, to the callback.
 */
package unnamed

import androidx.lifecycle.Observer

class LiveDataCallbackObserver(private val callback: (Any?) -> Unit): Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}

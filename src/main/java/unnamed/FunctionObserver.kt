/*
 * Adapts a plain function to a lifecycle Observer and passes each changed value straight to it.
 */
package unnamed

import androidx.lifecycle.Observer

class FunctionObserver<T>(val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}

/*
 * LiveData observer that hands each emitted value, unchanged, to the wrapped callback.
 */
package unnamed

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback.invoke(t)
    }
}

package unnamed

import androidx.lifecycle.Observer

class CallbackObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
    /**
     * Forwards each LiveData value, null included, straight to the callback.
     */
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}

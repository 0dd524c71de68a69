package unnamed

import androidx.lifecycle.Observer

class FunctionObserver(val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // value may be null; the callback must accept it.
        callback(value)
    }
}

/*
 * LiveData observer for untyped values that passes each value straight to the callback.
 */
package unnamed

import androidx.lifecycle.Observer

class FunctionObserver3(private val callback: (Any?) -> Unit) : Observer<Any?> {
	override fun onChanged(t: Any?) {
		callback(t)
	}
}

/*
 * Generic LiveData observer that forwards every changed value to the wrapped callback.
 */
package unnamed

import androidx.lifecycle.Observer

class LambdaObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
	override fun onChanged(t: T) {
		callback.invoke(t)
	}
}

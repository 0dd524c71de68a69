package unnamed

import androidx.lifecycle.Observer

/**
 * Bridges a lambda to LiveData's Observer; null values are passed through unchanged.
 */
class LambdaObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
	override fun onChanged(t: Any?) {
		callback.invoke(t)
	}
}

/*
 * Suspending predicate that keeps its argument and returns true exactly when it is non-null.
 */
package unnamed

class NullCheckLambda {
	private var value: Any? = null

	suspend operator fun invoke(value: Any?): Boolean {
		this.value = value
		return value != null
	}
}

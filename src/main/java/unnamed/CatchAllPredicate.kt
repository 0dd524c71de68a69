/*
 * Throwable predicate that accepts every exception; the companion exposes one shared instance.
 */
package unnamed

class CatchAllPredicate: (Throwable) -> Boolean {

    override fun invoke(throwable: Throwable): Boolean {
        return true
    }

    companion object {
        val ALWAYS_TRUE_PREDICATE = CatchAllPredicate()
    }
}

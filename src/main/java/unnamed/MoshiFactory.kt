/*
 * Koin definition function that builds a new Moshi instance with no custom adapters on every call;
 * the companion holds one shared factory.
 */
package unnamed

import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MoshiFactory: (Scope, DefinitionParameters) -> Moshi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Moshi {
        return Moshi.Builder().build()
    }

    companion object {
        val MOSHI_FACTORY = MoshiFactory()
    }
}

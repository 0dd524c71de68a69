/*
 * Koin definition that builds an ActivatePromoCodeViewModel from the default UserRepository in the
 * same scope; the definition parameters are ignored, so every call resolves the same way.
 */
package unnamed

import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivatePromoCodeViewModelDefinition : Function2< Scope, DefinitionParameters, ActivatePromoCodeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivatePromoCodeViewModel = ActivatePromoCodeViewModel(scope.get<UserRepository>(null, null))
}

/*
 * Koin definition that builds a SupportCallAcceptanceViewModel from the unqualified UserRepository
 * in the same scope; the definition parameters are not read.
 */
package unnamed

import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.user.SupportCallAcceptanceViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SupportCallAcceptanceViewModelDefinition : Function2< Scope, DefinitionParameters, SupportCallAcceptanceViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SupportCallAcceptanceViewModel = SupportCallAcceptanceViewModel(scope.get<UserRepository>(null, null))
}

/*
 * Koin factory function that builds the logout view model around the user repository resolved from
 * the scope. The definition parameters are ignored.
 */
package unnamed

import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.user.LogoutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LogoutViewModelDefinition : (Scope, DefinitionParameters) -> LogoutViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LogoutViewModel {
        return LogoutViewModel(scope.get(UserRepository::class, null, null))
    }
}

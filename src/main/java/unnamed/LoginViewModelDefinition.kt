/*
 * Koin factory function that builds the login view model around the user repository resolved from
 * the scope. The definition parameters are ignored.
 */
package unnamed

import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.user.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginViewModelDefinition : (Scope, DefinitionParameters) -> LoginViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel {
        return LoginViewModel(scope.get(UserRepository::class, null, null))
    }
}

/*
 * Koin definition function that builds a PasswordChangeViewModel around the scope's
 * UserRepository; its own definition parameters are ignored.
 */
package unnamed

import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.user.PasswordChangeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class PasswordChangeViewModelFactory: (Scope, DefinitionParameters) -> PasswordChangeViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PasswordChangeViewModel {
        // A null qualifier and null parameters resolve the default, unqualified UserRepository
        // definition.
        return PasswordChangeViewModel(
            scope.get<UserRepository>(qualifier = null, parameters = null)
        )
    }

    companion object {
        val PASSWORD_CHANGE_VIEW_MODEL_FACTORY = PasswordChangeViewModelFactory()
    }
}

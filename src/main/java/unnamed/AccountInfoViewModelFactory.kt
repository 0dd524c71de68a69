package unnamed

import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.viewmodels.user.AccountInfoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory lambda; used as the factory-function reference for AccountInfoViewModel in the Koin graph.
 */
object AccountInfoViewModelFactory : Function2<Scope, DefinitionParameters, AccountInfoViewModel> {
    /**
     * The parameters are ignored; Koin's get throws when no UserRepository definition is
     * registered in scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountInfoViewModel =
        AccountInfoViewModel(scope.get<UserRepository>(clazz = UserRepository::class))
}

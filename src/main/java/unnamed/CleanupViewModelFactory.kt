package unnamed

import com.zenvelio.iptv.data.repository.CleanupRepository
import com.zenvelio.iptv.data.viewmodels.CleanupViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory lambda; used as the factory-function reference for CleanupViewModel in the Koin graph.
 */
object CleanupViewModelFactory : Function2<Scope, DefinitionParameters, CleanupViewModel> {
    /**
     * The parameters are ignored; Koin's get throws if no CleanupRepository definition is in
     * scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CleanupViewModel =
        CleanupViewModel(scope.get<CleanupRepository>(clazz = CleanupRepository::class))
}

package unnamed

import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvShowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory lambda; used as the factory-function reference for GetTvShowViewModel in the Koin graph.
 */
object GetTvShowViewModelFactory : Function2<Scope, DefinitionParameters, GetTvShowViewModel> {
    /**
     * The parameters are ignored; Koin's get throws when no VodRepository definition is registered
     * in scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetTvShowViewModel =
        GetTvShowViewModel(scope.get<VodRepository>(clazz = VodRepository::class))
}

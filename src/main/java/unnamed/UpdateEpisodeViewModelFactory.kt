package unnamed

import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.vod.shows.UpdateEpisodeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory lambda; used as the factory-function reference for UpdateEpisodeViewModel in the Koin graph.
 */
object UpdateEpisodeViewModelFactory : Function2<Scope, DefinitionParameters, UpdateEpisodeViewModel> {
    /**
     * The parameters are ignored; Koin's get throws when no VodRepository definition is registered
     * in scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateEpisodeViewModel =
        UpdateEpisodeViewModel(scope.get<VodRepository>(clazz = VodRepository::class))
}

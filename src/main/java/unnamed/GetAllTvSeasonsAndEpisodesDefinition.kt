/*
 * Koin factory function that builds the seasons-and-episodes view model from the VOD repository
 * found in the given scope.
 */
package unnamed

import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetAllTvSeasonsAndEpisodesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetAllTvSeasonsAndEpisodesDefinition : (Scope, DefinitionParameters) -> GetAllTvSeasonsAndEpisodesViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetAllTvSeasonsAndEpisodesViewModel {
        // The definition parameters are ignored, and the lookup uses no qualifier and no
        // parameters.
        return GetAllTvSeasonsAndEpisodesViewModel(scope.get(VodRepository::class, null, null))
    }
}

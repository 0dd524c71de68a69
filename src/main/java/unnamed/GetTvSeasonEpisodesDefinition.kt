/*
 * Koin factory function that builds the season-episodes view model around the VOD repository
 * resolved from the scope. The definition parameters are unused.
 */
package unnamed

import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvSeasonEpisodesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetTvSeasonEpisodesDefinition : (Scope, DefinitionParameters) -> GetTvSeasonEpisodesViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetTvSeasonEpisodesViewModel {
        return GetTvSeasonEpisodesViewModel(scope.get(VodRepository::class, null, null))
    }
}

/*
 * Koin definition that builds a ChannelPlayUrlViewModel on the unqualified ChannelRepository from
 * the same scope, so it shares the repository with the other channel view models.
 */
package unnamed

import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChannelPlayUrlViewModelDefinition : Function2< Scope, DefinitionParameters, ChannelPlayUrlViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChannelPlayUrlViewModel = ChannelPlayUrlViewModel(
        scope.get<ChannelRepository>(null, null))
}

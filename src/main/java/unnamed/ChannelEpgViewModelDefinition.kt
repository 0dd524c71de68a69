/*
 * Koin definition that builds a ChannelEpgViewModel around the unqualified ChannelRepository from
 * the same scope; the definition parameters go unused.
 */
package unnamed

import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.viewmodels.channel.ChannelEpgViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChannelEpgViewModelDefinition : Function2<Scope, DefinitionParameters, ChannelEpgViewModel> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): ChannelEpgViewModel = ChannelEpgViewModel(
		scope.get<ChannelRepository>(null, null),
	)
}

/*
 * Koin definition that creates a ChannelLocalDataSourceImpl over the unqualified ChannelsDatabase
 * resolved from the scope, so it shares whatever database instance that scope provides.
 */
package unnamed

import com.zenvelio.iptv.data.local.channel.ChannelLocalDataSourceImpl
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChannelLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, ChannelLocalDataSourceImpl> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): ChannelLocalDataSourceImpl =
		ChannelLocalDataSourceImpl(
			scope.get<ChannelsDatabase>(null, null),
		)
}

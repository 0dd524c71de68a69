/*
 * Koin definition that creates a RadioLocalDataSourceImpl over the unqualified ChannelsDatabase
 * from the scope, the same lookup that the channel local data source uses.
 */
package unnamed

import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.local.radio.RadioLocalDataSourceImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RadioLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, RadioLocalDataSourceImpl> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): RadioLocalDataSourceImpl =
		RadioLocalDataSourceImpl(
			scope.get<ChannelsDatabase>(null, null),
		)
}

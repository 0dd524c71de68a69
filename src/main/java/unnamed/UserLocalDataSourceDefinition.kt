/*
 * Koin definition that creates a UserLocalDataSourceImpl from the unqualified Moshi and Prefs in
 * the scope; the arguments are passed in that order, Moshi before Prefs.
 */
package unnamed

import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.local.user.UserLocalDataSourceImpl
import com.squareup.moshi.Moshi

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, UserLocalDataSourceImpl> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): UserLocalDataSourceImpl =
		UserLocalDataSourceImpl(
			scope.get<Moshi>(null, null),
			scope.get<Prefs>(null, null),
		)
}

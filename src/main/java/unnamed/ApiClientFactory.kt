/*
 * Koin definition function that builds an APIClient from the scope's UserAgentInterceptor and
 * ignores the definition parameters; the companion holds one shared factory instance.
 */
package unnamed

import com.zenvelio.iptv.data.remote.api.APIClient
import com.zenvelio.iptv.data.remote.api.UserAgentInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ApiClientFactory: (Scope, DefinitionParameters) -> APIClient {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): APIClient {
        return APIClient(
            scope.get<UserAgentInterceptor>()
        )
    }

    companion object {
        val API_CLIENT_FACTORY = ApiClientFactory()
    }
}

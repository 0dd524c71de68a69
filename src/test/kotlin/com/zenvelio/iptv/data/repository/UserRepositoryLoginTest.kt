package com.zenvelio.iptv.data.repository

import android.app.Application
import backend.BackendServer
import com.squareup.moshi.Moshi
import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.user.UserLocalDataSourceImpl
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.api.UserAPIClient
import com.zenvelio.iptv.data.remote.api.UserAgentInterceptor
import com.zenvelio.iptv.data.remote.api.UserNetworkDataSource
import com.zenvelio.iptv.data.remote.responses.ErrorCode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Login through the user network layer (Retrofit with the NetworkResponse call adapter) against the
 * back-end stand-in, with the session stored in Prefs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryLoginTest {

    private val server = BackendServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun loginStoresTheSessionAndAWrongPasswordIsAnIncorrectLogin() {
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        val url = server.baseUrl()
        val network = UserNetworkDataSource(UserAPIClient(UserAgentInterceptor()), prefs, PassableConstants(false, url, url, url))
        val repository = UserRepositoryImpl(AppDispatchers(), network, UserLocalDataSourceImpl(Moshi.Builder().build(), prefs))

        val wrong = runBlocking { repository.login("demo", "nope", Platform.MOBILE) }
        assertEquals(ErrorCode.INCORRECT_LOGIN, (wrong as DataResource.Error).body?.messageCode)
        assertEquals("", prefs.sid)

        val ok = runBlocking { repository.login("demo", "demo123", Platform.MOBILE) }
        assertTrue(ok is DataResource.Success)
        assertTrue(server.hasSession(prefs.sid))
    }
}

/*
 * Converts raw HTTP bodies from the account endpoints into app types, and stores login state after
 * a successful sign-in. Country lists are built from a JSON array of arrays. Sign-up, verify-error
 * and verify-success bodies are decoded through Moshi adapters and wrapped in DataResource
 * variants. An auth response is written into Prefs.
 */
package com.zenvelio.iptv.data.local.user

import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.remote.responses.Country
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.remote.responses.VerifyResponse
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Response
import java.util.Date

class UserLocalDataSourceImpl(private val moshi: Moshi, private val prefs: Prefs)
    : UserLocalDataSource {

    override suspend fun parseCountryJson(responseBody: ResponseBody?): List<Country> {
        // OkHttp's string() reads the whole body and closes it, so the body can be read only once.
        // A null body gives an empty list, not an exception.
        val json = responseBody?.string() ?: return emptyList()
        // Each country row is positional: [name, isoCode, code, restricted flag, timeZone]; the
        // dialling code is both the code and the phone-number prefix (imsi).
        val arr = JSONArray(json)
        val countries = mutableListOf<Country>()
        for (i in 0 until arr.length()) {
            val jsonCountry = arr.getJSONArray(i)
            countries += Country(
                name = jsonCountry.getString(0),
                iso2Code = jsonCountry.getString(1),
                code = jsonCountry.getString(2),
                imsi = jsonCountry.getString(2)
            )
        }
        return countries
    }

    override suspend fun parseSignUpErrorResponse(resource: Response<SignUpResponse>?): DataResource<SignUpResponse, SignUpResponse> =
        try {
            val adapter = moshi.adapter(SignUpResponse::class.java)
            // The error payload has the same shape as a normal sign-up response, so the
            // SignUpResponse adapter decodes it. The HTTP status is kept alongside it, and a
            // missing Response gives code -1. Any exception thrown while decoding becomes
            // UnknownError instead of propagating.
            val resp = adapter.fromJson(resource?.errorBody()?.source())
            val code = resource?.code() ?: -1
            DataResource.Error(resp, code)
        } catch (e: Exception) {
            DataResource.UnknownError(e)
        }

    override suspend fun parseVerifyErrorResponse(resource: Response<ResponseBody>?): DataResource<VerifyResponse, SignUpResponse> =
        try {
            // Verify errors are decoded as SignUpResponse too, which matches the error type in
            // this method's result.
            val adapter = moshi.adapter(SignUpResponse::class.java)
            val resp = adapter.fromJson(resource?.errorBody()?.source())
            val code = resource?.code() ?: -1
            DataResource.Error(resp, code)
        } catch (e: Exception) {
            DataResource.UnknownError(e)
        }

    override suspend fun parseVerifyResponseJson(resource: ResponseBody?): DataResource<VerifyResponse, SignUpResponse> =
        try {
            val adapter = moshi.adapter(VerifyResponse::class.java)
            val resp = adapter.fromJson(resource?.source())
            // A body that decodes to null throws on !!, and that exception is caught and returned
            // as UnknownError.
            DataResource.Success(resp!!)
        } catch (e: Exception) {
            DataResource.UnknownError(e)
        }

    override fun saveAuthResponse(
        login: String,
        password: String,
        authResponse: AuthResponse
    ): DataResource.Success<AuthResponse> =
        with(prefs) {
            setCredentials(login, password)
            setSid(authResponse.sid, authResponse.sidName)
            // The server's time is preferred. The device clock in epoch milliseconds is used only
            // when the account or its serverTime is missing.
            val time = authResponse.account?.serverTime ?: Date().time
            lastLogin = time

            DataResource.Success(authResponse)
        }
}

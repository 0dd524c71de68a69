/*
 * Declares the user data operations: turning raw endpoint replies into country lists or typed
 * DataResource results, and saving a successful login with its credentials.
 */
package com.zenvelio.iptv.data.local.user

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.remote.responses.Country
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.remote.responses.VerifyResponse
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Parses the user endpoints' replies and stores a login's credentials and session.
 */
interface UserLocalDataSource {

    suspend fun parseCountryJson(responseBody: ResponseBody?): List<Country>

    /**
     * Both type parameters are SignUpResponse, so the success and error cases carry the same reply
     * type.
     */
    suspend fun parseSignUpErrorResponse(resource: Response<SignUpResponse>?): DataResource<SignUpResponse, SignUpResponse>

    /**
     * Takes an untyped body, so the implementation parses the verify error itself; failures are
     * reported as SignUpResponse.
     */
    suspend fun parseVerifyErrorResponse(resource: Response<ResponseBody>?): DataResource<VerifyResponse, SignUpResponse>

    suspend fun parseVerifyResponseJson(resource: ResponseBody?): DataResource<VerifyResponse, SignUpResponse>

    /**
     * Unlike the parsing methods this isn't a suspend function, so it runs on whatever thread
     * calls it.
     */
    fun saveAuthResponse(username: String, password: String, response: AuthResponse): DataResource<AuthResponse, ResourceError>
}

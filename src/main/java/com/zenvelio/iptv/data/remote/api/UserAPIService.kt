/*
 * Declares the Retrofit endpoints for account work: login and logout, password reset by OTP, two
 * registration flows, promo codes, support consent, the country list, info data, the self-care
 * link and adverts. Paths are relative, so each one resolves against the base URL of the Retrofit
 * instance that creates the service. Most calls return NetworkResponse with ErrorResponse as the
 * error type. getCountries, signUpUser and verifyUser return a raw Retrofit Response that the
 * caller must check itself. Calls tied to a session pass sid and sid_name, as query parameters or,
 * for info, inside the body.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.remote.request.InfoRequest
import com.zenvelio.iptv.data.remote.request.SignUpRequest
import com.zenvelio.iptv.data.remote.request.SignUpTopChannelRequest
import com.zenvelio.iptv.data.remote.request.VerifyRequest
import com.zenvelio.iptv.data.remote.request.VerifyTopChannelRequest
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.remote.responses.InfoFullResponse
import com.zenvelio.iptv.data.remote.responses.MobAdvertsResponse
import com.zenvelio.iptv.data.remote.responses.PasswordChangeResponse
import com.zenvelio.iptv.data.remote.responses.RequestOTPResponse
import com.zenvelio.iptv.data.remote.responses.SelfCareResponse
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.remote.responses.SignUpTopChannelResponse
import com.zenvelio.iptv.data.remote.responses.VerifyTopChannelResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserAPIService {

    /**
     * The answer arrives as an untyped ResponseBody, so parsing the country list is left to the
     * caller; provider may be null.
     */
    @GET(value = "countries_list")
    suspend fun getCountries(
        @Query("provider") provider: String?
    ): Response<ResponseBody>

    /**
     * The request is serialized as the POST body rather than sent as query parameters.
     */
    @POST(value = "control/info/info.json")
    suspend fun getInformationSupportData(@Body request: InfoRequest): NetworkResponse<InfoFullResponse, ErrorResponse>

    /**
     * requestType defaults to json and is sent as request_type; the data source in this package
     * leaves it at that default.
     */
    @GET(value = "get_selfcare_portal_url")
    suspend fun getLinkForUserProfile(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("app") app: String,
        @Query("request_type") requestType: String = "json"
    ): NetworkResponse<SelfCareResponse, ErrorResponse>

    @GET(value = "mobadverts/get_list/list.json?")
    suspend fun getMobAdverts(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?
    ): NetworkResponse<MobAdvertsResponse, ErrorResponse>

    /**
     * login, password and type travel as query parameters of a POST that has no body.
     */
    @POST(value = "login")
    suspend fun login(
        @Query("login") login: String,
        @Query("password") password: String,
        @Query("type") type: String,
        @Query("request_type") requestType: String = "json"
    ): NetworkResponse<AuthResponse, ErrorResponse>

    @POST(value = "logout")
    suspend fun logout(
        @Query("sid_name") sidName: String?,
        @Query("sid") sid: String?,
        @Query("type") type: String,
        @Query("request_type") requestType: String = "json"
    ): NetworkResponse<ResponseBody, ErrorResponse>

    /**
     * The Kotlin parameter is named request, but it is sent under the login query key.
     */
    @POST(value = "forgot/request_otp")
    suspend fun requestOTP(@Query("login") request: String?): NetworkResponse<RequestOTPResponse, ErrorResponse>

    @POST(value = "forgot/request_change_password")
    suspend fun requestPasswordChange(
        @Query("login") phoneNumber: String?,
        @Query("new_password") newPassword: String?,
        @Query("otp") otp: String?
    ): NetworkResponse<PasswordChangeResponse, ErrorResponse>

    /**
     * A raw Response<SignUpResponse> is returned, so HTTP failures show up as an unsuccessful
     * Response instead of an ErrorResponse.
     */
    @POST(value = "signup/gss-new")
    suspend fun signUpUser(@Body signUpRequest: SignUpRequest): Response<SignUpResponse>

    @POST(value = "registration_request_otp")
    suspend fun signUpUserTopChannel(@Body signUpRequest: SignUpTopChannelRequest): NetworkResponse<SignUpTopChannelResponse, ErrorResponse>

    /**
     * Here the json switch is sent under the key format, not request_type as in login, logout and
     * the self-care link.
     */
    @POST(value = "activate_mobile_communication")
    suspend fun userAllowedSupportContact(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("format") requestType: String = "json"
    ): NetworkResponse<ResponseBody, ErrorResponse>

    /**
     * ErrorResponse is both the success and the error type, so a successful activation is read
     * through the same model as a failure.
     */
    @POST(value = "activate_code")
    suspend fun activatePromoCode(
        @Query("sid") sid: String?,
        @Query("sid_name") sidName: String?,
        @Query("code") promoCode: String,
        @Query("format") requestType: String = "json"
    ): NetworkResponse<ErrorResponse, ErrorResponse>


    /**
     * Only the raw body comes back, so the caller has to judge success from the HTTP status.
     */
    @POST(value = "signup/gss-activate")
    suspend fun verifyUser(@Body verifyRequest: VerifyRequest): Response<ResponseBody>

    @POST(value = "registration_confirm_otp")
    suspend fun verifyUserTopChannel(@Body verifyRequest: VerifyTopChannelRequest): NetworkResponse<VerifyTopChannelResponse, ErrorResponse>
}

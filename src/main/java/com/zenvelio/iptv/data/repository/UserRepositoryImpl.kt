/*
 * Carries out user-account operations for the app by calling UserNetworkDataSource on the io
 * dispatcher and turning each reply into a DataResource. Most methods map the four NetworkResponse
 * cases the same way. Success wraps a value, and ApiError builds a ResourceError from the body's
 * error message and serverErrorCode plus the HTTP code. NetworkError and UnknownError keep only
 * the thrown error's message. getCountries, registerUser and verifyUser instead receive a response
 * exposing isSuccessful and body(), and hand parsing to UserLocalDataSource. Only login stores
 * anything, passing the credentials and auth body to saveAuthResponse. Beyond the three
 * constructor dependencies, no state is kept between calls.
 */
package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.user.UserLocalDataSource
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.api.UserNetworkDataSource
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.remote.request.SignUpRequest
import com.zenvelio.iptv.data.remote.request.SignUpTopChannelRequest
import com.zenvelio.iptv.data.remote.request.VerifyRequest
import com.zenvelio.iptv.data.remote.request.VerifyTopChannelRequest
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.remote.responses.Country
import com.zenvelio.iptv.data.remote.responses.ErrorCode
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.remote.responses.InfoFullResponse
import com.zenvelio.iptv.data.remote.responses.MobAdvertsResponse
import com.zenvelio.iptv.data.remote.responses.PasswordChangeResponse
import com.zenvelio.iptv.data.remote.responses.RequestOTPResponse
import com.zenvelio.iptv.data.remote.responses.SelfCareResponse
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.remote.responses.SignUpTopChannelResponse
import com.zenvelio.iptv.data.remote.responses.VerifyResponse
import com.zenvelio.iptv.data.remote.responses.VerifyTopChannelResponse
import kotlinx.coroutines.withContext

/**
 * Every public method wraps its work in withContext(dispatchers.io), so callers may invoke these
 * suspend functions from any coroutine context, including one bound to the main thread.
 */
class UserRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val networkDataSource: UserNetworkDataSource,
    private val localDataSource: UserLocalDataSource,
) : UserRepository {

    /**
     * The success value is the raw body, typed ErrorResponse. Nothing here inspects its contents,
     * so a successful HTTP reply is always reported as Success.
     */
    override suspend fun activatePromoCode(code: String): DataResource<ErrorResponse, ResourceError> {
        return withContext(dispatchers.io) {
            when (val response = networkDataSource.activatePromoCode(code)) {
                is NetworkResponse.Success -> {
                    DataResource.Success(response.body)
                }
                is NetworkResponse.ApiError -> {
                    // The body's error may be null. Then both message and serverErrorCode become
                    // null, while response.code is still passed so callers keep the HTTP status.
                    val error = response.body.error
                    DataResource.Error(
                        ResourceError(error?.message,
                            error?.serverErrorCode), response.code)
                }
                is NetworkResponse.NetworkError -> {
                    // A transport failure has no server code and no HTTP status, so only the
                    // message of the thrown error survives.
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    // In this case the error itself is nullable, so the resulting ResourceError
                    // can carry no message at all.
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    /**
     * The response body is discarded. Success is always true, and failure is never reported as
     * Success(false) but always as an Error.
     */
    override suspend fun addSupportCallAcceptance(): DataResource<Boolean, ResourceError> {
        return withContext(dispatchers.io) {
            when (val response = networkDataSource.addSupportCallAcceptance()) {
                is NetworkResponse.Success -> {
                    DataResource.Success(true)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(
                        ResourceError(error?.message,
                            error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    override suspend fun getAdverts(): DataResource<MobAdvertsResponse, ResourceError> {
        return withContext(dispatchers.io){
            // The repository method getAdverts is backed by getMobAdverts, and its errors map
            // exactly as in activatePromoCode.
            when(val response = networkDataSource.getMobAdverts()){
                is NetworkResponse.Success ->{
                    DataResource.Success(response.body)
                }
                is NetworkResponse.ApiError ->{
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message, error?.serverErrorCode), response.code)
                }
                is NetworkResponse.NetworkError ->{
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError ->{
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    override suspend fun getCountries(flavor: AppFlavor): DataResource<List<Country>, ResourceError> {
        return withContext(dispatchers.io) {
            // This call returns a plain response checked with isSuccessful rather than a
            // NetworkResponse, so the shared four-way mapping does not apply.
            val response = networkDataSource.getCountries(flavor)
            if (response.isSuccessful) {
                // body() is passed straight to parseCountryJson, which must cope with a null body
                // on a successful but empty reply.
                DataResource.Success(localDataSource.parseCountryJson(response.body()))
            } else {
                // Any unsuccessful status becomes UnknownError with a fixed message rather than
                // Error. The HTTP code and any server message are therefore lost.
                DataResource.UnknownError(Throwable("no countries"))
            }
        }
    }

    override suspend fun getInfoDataFor(
        flavor: AppFlavor,
        platform: Platform,
    ): DataResource<AccountInfoResponse, ResourceError> {
        return withContext(dispatchers.io) {
            // The data source takes platform before flavor, the reverse of this method's parameter
            // order.
            when (val response = networkDataSource.getInfoData(platform, flavor)) {
                is NetworkResponse.Success -> {
                    // The success payload is what getAccountInfo() derives from the full body, not
                    // the body itself.
                    DataResource.Success(response.body.getAccountInfo())
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    override suspend fun getSelfCareUrl(flavor: AppFlavor): DataResource<SelfCareResponse, ResourceError> {
        return withContext(dispatchers.io) {
            // The self-care data source call maps its errors the same way as the other
            // NetworkResponse calls.
            when (val response = networkDataSource.getUrlForSelfCare(flavor)) {
                is NetworkResponse.Success -> {
                    DataResource.Success(response.body)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }

    }

    /**
     * Both credentials are typed nullable but asserted non-null below. A null username or password
     * throws NullPointerException before any request is sent, and that exception reaches the
     * caller instead of becoming a DataResource.Error.
     */
    override suspend fun login(
        username: String?,
        password: String?,
        platform: Platform,
    ): DataResource<AuthResponse, ResourceError> {
        return withContext(dispatchers.io) {
            // Platform is sent as its raw value, unlike logout, which passes the Platform object.
            when (val response = networkDataSource.login(username!!, password!!, platform.value)) {
                is NetworkResponse.Success -> {
                    // An HTTP success can still carry an error object. Only messageCode 1 stops
                    // the flow here. Any other code, for example 2, falls through and the response
                    // is saved like a normal login.
                    if (response.body.error != null) {
                        // messageCode 1 is reported as an incorrect login
                        if (response.body.error!!.messageCode == 1) {
                            // return@withContext leaves the lambda early, so saveAuthResponse is
                            // skipped and no credentials are stored. This ResourceError is built
                            // without an HTTP code.
                            return@withContext DataResource.Error(ResourceError(response.body.error!!.message,
                                ErrorCode.INCORRECT_LOGIN))
                        }
                    }
                    // The value returned by saveAuthResponse becomes the result of this branch. It
                    // must therefore be a DataResource<AuthResponse, ResourceError>, and it
                    // decides what a successful login reports.
                    localDataSource.saveAuthResponse(username = username,
                        password = password,
                        response = response.body)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }

    }

    override suspend fun logout(platform: Platform): DataResource<Boolean, ResourceError> {
        return withContext(dispatchers.io) {
            // Logout reports Success(true) on any HTTP success and ignores the body. Nothing here
            // clears data held by the local source.
            when (val response = networkDataSource.logout(platform)) {
                is NetworkResponse.Success -> {
                    DataResource.Success(true)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    /**
     * Unlike the other methods, the error type here is SignUpResponse, so failures carry a parsed
     * sign-up body rather than a ResourceError.
     */
    override suspend fun registerUser(
        flavor: AppFlavor,
        msisdn: String,
    ): DataResource<SignUpResponse, SignUpResponse> {
        return withContext(dispatchers.io) {
            // The flavor is sent as its value together with the phone number in one request
            // object.
            val response = networkDataSource.signUp(SignUpRequest(msisdn, flavor.value))
            if (response.isSuccessful) {
                // A successful reply with an empty body throws on the non-null assertion instead
                // of returning an error.
                DataResource.Success(response.body()!!)
            } else {
                // The whole failed response, not just its body, goes to the local source, which
                // decides what error value to build from it.
                localDataSource.parseSignUpErrorResponse(response)
            }
        }
    }

    override suspend fun registerUserTopChannel(
        phone: String,
        flavor: AppFlavor,
    ): DataResource<SignUpTopChannelResponse, ResourceError> {
        return withContext(dispatchers.io) {
            // The phone and flavor value are wrapped in a request object. The reply then follows
            // the shared NetworkResponse mapping.
            when (val response = networkDataSource.signUpTopChannel(SignUpTopChannelRequest(phone,
                flavor.value))) {
                is NetworkResponse.Success -> {
                    DataResource.Success(response.body)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    override suspend fun requestOTPForPasswordChange(phone: String):
            DataResource<RequestOTPResponse, ResourceError> {
        return withContext(dispatchers.io) {
            // Requesting the OTP sends only the phone number. Any reply body on success is
            // returned unchanged.
            when (val response = networkDataSource.requestOTPForPasswordChange(phone)) {
                is NetworkResponse.Success -> {
                    DataResource.Success(response.body)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    /**
     * HTTP success alone is not enough here. The body's success flag decides between Success and
     * Error.
     */
    override suspend fun requestPasswordChange(
        phone: String,
        oldPassword: String,
        newPassword: String,
    ): DataResource<PasswordChangeResponse, ResourceError> {
        return withContext(dispatchers.io) {
            when (val response =
                networkDataSource.requestPasswordChange(phone, oldPassword, newPassword)) {
                is NetworkResponse.Success -> {
                    if (response.body.success) {
                        DataResource.Success(response.body)
                    } else {
                        // When the flag is false, the body's error goes to the single-argument
                        // ResourceError constructor, with no server code or HTTP status attached.
                        DataResource.Error(ResourceError(response.body.error))
                    }
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }

    /**
     * Both branches delegate to the local source, so the shape of the result, including whether a
     * 2xx reply still yields an error, is decided there.
     */
    override suspend fun verifyUser(
        flavor: AppFlavor,
        msisdn: String?,
        code: String?,
    ): DataResource<VerifyResponse, SignUpResponse> {
        return withContext(dispatchers.io) {
            // The nullable msisdn and code are placed into the request unchanged. Nothing here
            // checks them for null or empty input.
            val response = networkDataSource.verify(VerifyRequest(msisdn, code, flavor.value))
            if (response.isSuccessful) {
                // body() may be null and is passed as-is to parseVerifyResponseJson.
                localDataSource.parseVerifyResponseJson(response.body())
            } else {
                // As in registerUser, the full failed response is parsed into a
                // SignUpResponse-typed error.
                localDataSource.parseVerifyErrorResponse(response)
            }
        }
    }

    override suspend fun verifyUserTopChannel(
        phone: String?,
        flavor: AppFlavor,
        password: String?,
        otp: String?,
    ): DataResource<VerifyTopChannelResponse, ResourceError> {
        return withContext(dispatchers.io) {
            // The request takes phone, flavor value, password and otp in that order, and any of
            // the nullable values are sent unchanged.
            when (val response = networkDataSource.verifyTopChannel(VerifyTopChannelRequest(phone,
                flavor.value,
                password,
                otp))) {
                is NetworkResponse.Success -> {
                    // The body is returned without checking any success or error field it may
                    // contain, unlike requestPasswordChange.
                    DataResource.Success(response.body)
                }
                is NetworkResponse.ApiError -> {
                    val error = response.body.error
                    DataResource.Error(ResourceError(error?.message,
                        error?.serverErrorCode),
                        response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message, null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message, null))
                }
            }
        }
    }
}

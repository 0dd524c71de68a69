/*
 * Declares the suspending account operations: account info, login and logout, the self-care URL,
 * promo codes, countries, phone sign-up and verification, adverts, support-call acceptance,
 * password change by OTP, and a second sign-up and verification pair. Each returns a DataResource,
 * and most use ResourceError as the failure type.
 */
package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse
import com.zenvelio.iptv.data.remote.responses.AuthResponse
import com.zenvelio.iptv.data.remote.responses.Country
import com.zenvelio.iptv.data.remote.responses.ErrorResponse
import com.zenvelio.iptv.data.remote.responses.MobAdvertsResponse
import com.zenvelio.iptv.data.remote.responses.PasswordChangeResponse
import com.zenvelio.iptv.data.remote.responses.RequestOTPResponse
import com.zenvelio.iptv.data.remote.responses.SelfCareResponse
import com.zenvelio.iptv.data.remote.responses.SignUpResponse
import com.zenvelio.iptv.data.remote.responses.SignUpTopChannelResponse
import com.zenvelio.iptv.data.remote.responses.VerifyResponse
import com.zenvelio.iptv.data.remote.responses.VerifyTopChannelResponse

interface UserRepository {
    suspend fun getInfoDataFor(
        appFlavor: AppFlavor,
        platform: Platform
    ): DataResource<AccountInfoResponse, ResourceError>

    /**
     * login and password are nullable, so the contract leaves the handling of missing credentials
     * to the implementation.
     */
    suspend fun login(
        login: String?,
        password: String?,
        platform: Platform
    ): DataResource<AuthResponse, ResourceError>

    suspend fun logout(platform: Platform): DataResource<Boolean, ResourceError>

    suspend fun getSelfCareUrl(
        appFlavor: AppFlavor
    ): DataResource<SelfCareResponse, ResourceError>

    suspend fun activatePromoCode(
        promoCode: String
    ): DataResource<ErrorResponse, ResourceError>

    suspend fun getCountries(appFlavor: AppFlavor): DataResource<List<Country>, ResourceError>

    /**
     * Unlike most methods here, the failure side is SignUpResponse, so a failed verification is
     * reported with the same type that registerUser uses.
     */
    suspend fun verifyUser(
        appFlavor: AppFlavor,
        phoneNumber: String?,
        verificationCode: String?
    ): DataResource<VerifyResponse, SignUpResponse>

    suspend fun registerUser(
        appFlavor: AppFlavor,
        phoneNumber: String
    ): DataResource<SignUpResponse, SignUpResponse>

    suspend fun getAdverts(): DataResource<MobAdvertsResponse, ResourceError>

    suspend fun addSupportCallAcceptance(): DataResource<Boolean, ResourceError>

    suspend fun requestPasswordChange(
        phoneNumber: String,
        newPassword: String,
        otp: String
    ): DataResource<PasswordChangeResponse, ResourceError>

    suspend fun requestOTPForPasswordChange(phoneNumber: String): DataResource<RequestOTPResponse, ResourceError>

    /**
     * Takes a password that verifyUser does not, and reports failures as ResourceError rather than
     * SignUpResponse.
     */
    suspend fun verifyUserTopChannel(
        phoneNumber: String?,
        appFlavor: AppFlavor,
        password: String?,
        verificationCode: String?
    ): DataResource<VerifyTopChannelResponse, ResourceError>

    /**
     * Mirrors registerUser, with the arguments in reverse order and ResourceError as the failure
     * type.
     */
    suspend fun registerUserTopChannel(
        phoneNumber: String,
        appFlavor: AppFlavor
    ): DataResource<SignUpTopChannelResponse, ResourceError>
}

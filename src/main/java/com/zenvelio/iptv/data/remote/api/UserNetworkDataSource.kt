/*
 * Adapts UserAPIService for the rest of the app. Callers pass domain values such as Platform and
 * AppFlavor, and each method turns them into the strings the endpoints expect, adding the stored
 * sid and sid name where an endpoint needs them. Every method is a single suspend forward that
 * returns the service's result unchanged.
 */
package com.zenvelio.iptv.data.remote.api

import com.zenvelio.iptv.data.PassableConstants
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.request.InfoRequest
import com.zenvelio.iptv.data.remote.request.SignUpRequest
import com.zenvelio.iptv.data.remote.request.SignUpTopChannelRequest
import com.zenvelio.iptv.data.remote.request.VerifyRequest
import com.zenvelio.iptv.data.remote.request.VerifyTopChannelRequest

/**
 * Only signUp and verify go through registrationService. Every other call uses the service from
 * createForApi.
 */
class UserNetworkDataSource(
    val client: UserAPIClient,
    val prefs: Prefs,
    passableConstants: PassableConstants
) {
    /**
     * Both services are built once at construction from the same client and PassableConstants.
     */
    private val registrationService = client.createForRegistration(passableConstants)
    private val apiService = client.createForApi(passableConstants)
    /**
     * Looked up in prefs at every call, so a sid stored after this object was built is still sent.
     */
    private fun getSid(): String = prefs.sid
    private fun getSidName(): String = prefs.sidName

    suspend fun activatePromoCode(promoCode: String) =
        apiService.activatePromoCode(
            sid = getSid(),
            sidName = getSidName(),
            promoCode = promoCode
        )

    suspend fun addSupportCallAcceptance() = apiService.userAllowedSupportContact(
        sid = getSid(),
        sidName = getSidName()
    )

    suspend fun getCountries(flavor: AppFlavor) = apiService.getCountries(
        provider = flavor.value
    )

    /**
     * Platform and flavor become deviceType and provider inside the InfoRequest body, next to the
     * session values.
     */
    suspend fun getInfoData(platform: Platform, flavor: AppFlavor) =
        apiService.getInformationSupportData(
            InfoRequest(
                sid = getSid(), sidName = getSidName(),
                deviceType = platform.value,
                provider = flavor.value
            )
        )

    suspend fun getMobAdverts() = apiService.getMobAdverts(
        sid = getSid(),
        sidName = getSidName()
    )

    suspend fun getUrlForSelfCare(
        app: AppFlavor
    ) = apiService.getLinkForUserProfile(
        sid = getSid(),
        sidName = getSidName(),
        app = app.value
    )

    /**
     * No sid is attached; type is passed as a raw string, whereas logout derives it from Platform.
     */
    suspend fun login(
        username: String,
        password: String,
        type: String
    ) = apiService.login(
        login = username,
        password = password,
        type = type
    )

    suspend fun logout(
        platform: Platform
    ) = apiService.logout(
        sidName = getSidName(),
        sid = getSid(),
        type = platform.value
    )

    /**
     * The OTP request and the password change send only the phone number, new password and code,
     * with no session values.
     */
    suspend fun requestOTPForPasswordChange(phoneNumber: String) =
        apiService.requestOTP(phoneNumber)

    suspend fun requestPasswordChange(phoneNumber: String, newPassword: String, otp: String) =
        apiService.requestPasswordChange(
            phoneNumber = phoneNumber,
            newPassword = newPassword,
            otp = otp
        )

    suspend fun signUp(signUpRequest: SignUpRequest) = registrationService.signUpUser(signUpRequest)

    /**
     * This returns a NetworkResponse, whereas signUp returns a raw Response, so the two sign-up
     * paths report failures differently.
     */
    suspend fun signUpTopChannel(signUpRequest: SignUpTopChannelRequest) =
        apiService.signUpUserTopChannel(signUpRequest)

    suspend fun verify(verifyRequest: VerifyRequest) = registrationService.verifyUser(verifyRequest)

    suspend fun verifyTopChannel(verifyRequest: VerifyTopChannelRequest) =
        apiService.verifyUserTopChannel(verifyRequest)
}

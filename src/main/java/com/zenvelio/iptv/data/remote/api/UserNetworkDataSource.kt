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
 * Only signUp and verify go through apiService. Every other call uses the service from createOur.
 */
class UserNetworkDataSource(
    val client: UserAPIClient,
    val prefs: Prefs,
    passableConstants: PassableConstants
) {
    private val apiService = client.create(passableConstants)
    private val ourService = client.createOur(passableConstants)
    /**
     * Read from prefs on each call, so requests pick up the current session without rebuilding
     * this class.
     */
    private fun getSid(): String = prefs.sid
    private fun getSidName(): String = prefs.sidName

    suspend fun activatePromoCode(promoCode: String) =
        ourService.activatePromoCode(
            sid = getSid(),
            sidName = getSidName(),
            promoCode = promoCode
        )

    suspend fun addSupportCallAcceptance() = ourService.userAllowedSupportContact(
        sid = getSid(),
        sidName = getSidName()
    )

    suspend fun getCountries(flavor: AppFlavor) = ourService.getCountries(
        provider = flavor.value
    )

    suspend fun getInfoData(platform: Platform, flavor: AppFlavor) =
        ourService.getInformationSupportData(
            InfoRequest(
                sid = getSid(), sidName = getSidName(),
                deviceType = platform.value,
                provider = flavor.value
            )
        )

    suspend fun getMobAdverts() = ourService.getMobAdverts(
        sid = getSid(),
        sidName = getSidName()
    )

    suspend fun getUrlForSelfCare(
        app: AppFlavor
    ) = ourService.getLinkForUserProfile(
        sid = getSid(),
        sidName = getSidName(),
        app = app.value
    )

    /**
     * The type string is passed through unchanged as the "type" query value.
     */
    suspend fun login(
        username: String,
        password: String,
        type: String
    ) = ourService.login(
        login = username,
        password = password,
        type = type
    )

    suspend fun logout(
        platform: Platform
    ) = ourService.logout(
        sidName = getSidName(),
        sid = getSid(),
        type = platform.value
    )

    /**
     * The phone number becomes the "login" query value of the OTP request.
     */
    suspend fun requestOTPForPasswordChange(phoneNumber: String) =
        ourService.requestOTP(phoneNumber)

    suspend fun requestPasswordChange(phoneNumber: String, newPassword: String, otp: String) =
        ourService.requestPasswordChange(
            phoneNumber = phoneNumber,
            newPassword = newPassword,
            otp = otp
        )

    /**
     * The result is a raw Response: a non-2xx status is not turned into an ErrorResponse, so the
     * caller must inspect it.
     */
    suspend fun signUp(signUpRequest: SignUpRequest) = apiService.signUpUser(signUpRequest)

    suspend fun signUpTopChannel(signUpRequest: SignUpTopChannelRequest) =
        ourService.signUpUserTopChannel(signUpRequest)

    suspend fun verify(verifyRequest: VerifyRequest) = apiService.verifyUser(verifyRequest)

    suspend fun verifyTopChannel(verifyRequest: VerifyTopChannelRequest) =
        ourService.verifyUserTopChannel(verifyRequest)
}

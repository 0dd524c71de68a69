package com.zenvelio.iptv.data.viewmodels

import androidx.lifecycle.LiveData
import com.zenvelio.iptv.AppTest
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.models.AppFlavor
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.ErrorCode
import com.zenvelio.iptv.data.viewmodels.channel.ChannelEpgViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.radio.RadioGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.user.AccountInfoViewModel
import com.zenvelio.iptv.data.viewmodels.user.ActivatePromoCodeViewModel
import com.zenvelio.iptv.data.viewmodels.user.GetCountriesViewModel
import com.zenvelio.iptv.data.viewmodels.user.GetMobAdvertsViewModel
import com.zenvelio.iptv.data.viewmodels.user.LoginViewModel
import com.zenvelio.iptv.data.viewmodels.user.LogoutViewModel
import com.zenvelio.iptv.data.viewmodels.user.OTPViewModel
import com.zenvelio.iptv.data.viewmodels.user.PasswordChangeViewModel
import com.zenvelio.iptv.data.viewmodels.user.SelfCareUrlViewModel
import com.zenvelio.iptv.data.viewmodels.user.SignUpTopChannelViewModel
import com.zenvelio.iptv.data.viewmodels.user.VerifySignUpTopChannelViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodPlayUrlViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The view models, resolved from the app's Koin modules, against the back-end stand-in. */
class ViewModelsTest : AppTest() {

    /** The first value that is not Loading, once background work has posted it. */
    private fun <T> LiveData<T>.result(): T {
        var value: T? = null
        observeForever { if (it !is DataResource.Loading) value = it }
        waitFor { value != null }
        return value!!
    }

    private fun <T> DataResource<T, *>.body() = (this as DataResource.Success<T>).body

    @Test
    fun loginStoresTheSessionAndAWrongPasswordIsAnIncorrectLogin() {
        val login = get<LoginViewModel>()
        login.attemptLoginFor(Platform.MOBILE, "demo", "nope")
        assertEquals(ErrorCode.INCORRECT_LOGIN, ((login.data.result() as DataResource.Error).body as ResourceError).messageCode)
        assertEquals("", prefs.sid)

        val again = get<LoginViewModel>()
        again.attemptLoginFor(Platform.MOBILE, "demo", "demo123")
        assertTrue(again.data.result() is DataResource.Success)
        assertTrue(server.hasSession(prefs.sid))
    }

    @Test
    fun channelsEpgAndPlayUrls() {
        logIn()
        val groupsModel = get<ChannelGroupsViewModel>()
        groupsModel.getChannelsBy("", false)
        val groups = groupsModel.groups.result().body()
        assertTrue(groups.any { it.channels.isNotEmpty() })
        val stored = runBlocking(Dispatchers.IO) { get<ChannelsDatabase>().getChannelDao().getAllChannels() }
        assertTrue(stored.isNotEmpty())

        val channel = groups.flatMap { it.channels }.first { it.epgProvided }
        val epg = get<ChannelEpgViewModel>()
        epg.getEpgFor(channel, false)
        assertFalse(epg.epgProgramme.result().body().first.epgCacheEntry.isEmpty())

        val live = get<ChannelPlayUrlViewModel>()
        live.getStreamUrl(true, channel.id, "app", Platform.MOBILE)
        val catchUp = get<ChannelPlayUrlViewModel>()
        catchUp.getStreamUrl(true, channel.id, "app", Platform.MOBILE, DateTime.now().minusMinutes(30))
        assertNotEquals(live.playUrl.result().body().currentUrl, catchUp.playUrl.result().body().currentUrl)
    }

    @Test
    fun vodCatalogueAndMovieUrl() {
        logIn()
        val vod = get<VodGroupsViewModel>()
        vod.getVodData(true)
        val catalogue = vod.groups.result().body()
        assertTrue(catalogue.groups.isNotEmpty() && catalogue.movies.isNotEmpty())

        val play = get<VodPlayUrlViewModel>()
        play.requestPlayUrl(true, catalogue.movies.first().movieId, "app", Platform.MOBILE)
        assertTrue(play.playData.result().body().currentUrl.contains("streams/vod/${catalogue.movies.first().movieId}/"))
    }

    @Test
    fun accountCountriesSelfCareAdvertsRadiosAndPromoCodes() {
        logIn()
        val account = get<AccountInfoViewModel>().apply { getAccountInfoFor(AppFlavor.TOP_CHANNEL, Platform.MOBILE) }
        assertEquals("100234", account.data.result().body().account)
        val countries = get<GetCountriesViewModel>().apply { getCountries(AppFlavor.TOP_CHANNEL) }
        assertTrue(countries.data.result().body().isNotEmpty())
        val selfCare = get<SelfCareUrlViewModel>().apply { getSelfCareUrlFor(AppFlavor.TOP_CHANNEL) }
        assertTrue(selfCare.data.result().body().selfCareUrl.startsWith("http"))
        val adverts = get<GetMobAdvertsViewModel>().apply { getAdverts() }
        assertTrue(adverts.data.result().body().rows.isNotEmpty())
        val radios = get<RadioGroupsViewModel>().apply { getRadios() }
        assertTrue(radios.radioGroups.result().body().any { it.radios.isNotEmpty() })

        val fresh = get<ActivatePromoCodeViewModel>().apply { activateBy("WELCOME30") }
        assertEquals(ErrorCode.PROMO_CODE_ACCEPTED, fresh.data.result().body().error?.serverErrorCode)
        val used = get<ActivatePromoCodeViewModel>().apply { activateBy("WELCOME30") }
        assertEquals(ErrorCode.PROMO_CODE_USED, used.data.result().body().error?.serverErrorCode)
    }

    @Test
    fun signUpWithTheOtpAndSetANewPasswordThatLogsIn() {
        val phone = "00355697777777"
        val signUp = get<SignUpTopChannelViewModel>().apply { signUp(AppFlavor.TOP_CHANNEL, phone) }
        signUp.data.result()
        val verify = get<VerifySignUpTopChannelViewModel>()
        verify.verify(phone, AppFlavor.TOP_CHANNEL, "fresh123", server.lastOtp(phone))
        assertEquals(true, verify.data.result().body().success)
        assertTrue(server.hasUser(phone))

        val otp = get<OTPViewModel>().apply { requestOtpFor("maria") }
        otp.data.result()
        val change = get<PasswordChangeViewModel>()
        change.requestPasswordChange("maria", "Rainy2025", server.lastOtp("00381641234567"))
        assertTrue(change.data.result() is DataResource.Success)
        val login = get<LoginViewModel>().apply { attemptLoginFor(Platform.MOBILE, "maria", "Rainy2025") }
        assertTrue(login.data.result() is DataResource.Success)
    }

    @Test
    fun logoutEndsTheSessionAndLogoutCleanupEmptiesLocalData() {
        logIn()
        val sid = prefs.sid
        prefs.adultAllowed = true
        get<ChannelGroupsViewModel>().apply { getChannelsBy("", false) }.groups.result()

        val logout = get<LogoutViewModel>().apply { logoutFor(Platform.MOBILE) }
        assertTrue(logout.data.result() is DataResource.Success)
        assertFalse(server.hasSession(sid))
        val cleanup = get<CleanupViewModel>().apply { clearOnLogout() }
        cleanup.status.result()
        assertFalse(prefs.adultAllowed)
        assertTrue(runBlocking(Dispatchers.IO) { get<ChannelsDatabase>().getChannelDao().getAllChannels() }.isEmpty())
    }
}

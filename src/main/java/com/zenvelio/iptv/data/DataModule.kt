package com.zenvelio.iptv.data

import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.local.channel.ChannelLocalDataSource
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.local.radio.RadioLocalDataSource
import com.zenvelio.iptv.data.local.user.UserLocalDataSource
import com.zenvelio.iptv.data.local.vod.VodLocalDataSource
import com.zenvelio.iptv.data.remote.api.APIClient
import com.zenvelio.iptv.data.remote.api.NetworkDataSource
import com.zenvelio.iptv.data.remote.api.UserAPIClient
import com.zenvelio.iptv.data.remote.api.UserAgentInterceptor
import com.zenvelio.iptv.data.remote.api.UserNetworkDataSource
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.repository.CleanupRepository
import com.zenvelio.iptv.data.repository.RadioRepository
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.viewmodels.CleanupViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelEpgViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.channel.ChannelsEpgViewModel
import com.zenvelio.iptv.data.viewmodels.radio.RadioGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.radio.RadioUpdateViewModel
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
import com.zenvelio.iptv.data.viewmodels.user.SignUpViewModel
import com.zenvelio.iptv.data.viewmodels.user.SupportCallAcceptanceViewModel
import com.zenvelio.iptv.data.viewmodels.user.VerifySignUpTopChannelViewModel
import com.zenvelio.iptv.data.viewmodels.user.VerifySignUpViewModel
import com.zenvelio.iptv.data.viewmodels.vod.FavoriteVodItemsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodGroupsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodItemUpdateViewModel
import com.zenvelio.iptv.data.viewmodels.vod.VodPlayUrlViewModel
import com.zenvelio.iptv.data.viewmodels.vod.WatchedItemsViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetAllTvSeasonsAndEpisodesViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvSeasonEpisodesViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.GetTvShowViewModel
import com.zenvelio.iptv.data.viewmodels.vod.shows.UpdateEpisodeViewModel
import com.squareup.moshi.Moshi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin builds each definition lazily, the first time it is requested, so the order of entries here
 * does not set creation order. Every constructor takes no arguments, so these entries pass no
 * dependencies.
 */
val dataModule = module {

    // A single lives as long as the Koin context, so any state held in these objects is shared by
    // every caller for the life of the app.
    single { AppDispatchers() }
    single { ChannelsDatabase() }
    single { CachedData() }
    single { Prefs() }
    // One Moshi instance is shared because Moshi caches the JSON adapters it builds per type. It
    // is registered by its type, so a second Moshi definition here would clash with it.
    single { Moshi.Builder().build() }

    single { APIClient() }
    single { UserAPIClient() }
    single { UserAgentInterceptor() }
    single { DataExoHelper() }

    // data sources
    single { VodLocalDataSource() }
    single { RadioLocalDataSource() }
    single { UserLocalDataSource() }
    single { ChannelLocalDataSource() }

    // repositories
    single { VodRepository() }

    single { UserRepository() }
    single { ChannelRepository() }
    single { RadioRepository() }
    single { CleanupRepository() }

    // network data sources
    single { UserNetworkDataSource() }
    single { NetworkDataSource() }

    // view models
    viewModel { CleanupViewModel() }

    viewModel { AccountInfoViewModel() }
    viewModel { LoginViewModel() }
    viewModel { LogoutViewModel() }
    viewModel { SelfCareUrlViewModel() }

    viewModel { SignUpViewModel() }
    viewModel { VerifySignUpViewModel() }
    viewModel { GetCountriesViewModel() }
    viewModel { OTPViewModel() }
    viewModel { PasswordChangeViewModel() }
    viewModel { SignUpTopChannelViewModel() }
    viewModel { VerifySignUpTopChannelViewModel() }
    viewModel { GetMobAdvertsViewModel() }
    viewModel { SupportCallAcceptanceViewModel() }

    viewModel { ActivatePromoCodeViewModel() }

    viewModel{ ChannelPlayUrlViewModel() }
    viewModel{ ChannelEpgViewModel() }
    viewModel { ChannelsEpgViewModel() }
    viewModel { ChannelGroupsViewModel() }
    viewModel { ChannelUpdateViewModel() }

    viewModel { VodGroupViewModel() }
    viewModel { VodGroupsViewModel() }
    viewModel { VodItemUpdateViewModel() }
    viewModel { VodPlayUrlViewModel() }

    viewModel { UpdateEpisodeViewModel() }
    viewModel { GetTvShowViewModel() }
    viewModel { GetTvSeasonEpisodesViewModel() }
    viewModel { GetAllTvSeasonsAndEpisodesViewModel() }
    viewModel { WatchedItemsViewModel() }
    viewModel { FavoriteVodItemsViewModel() }
    viewModel { RadioGroupsViewModel() }
    viewModel { RadioUpdateViewModel() }


}

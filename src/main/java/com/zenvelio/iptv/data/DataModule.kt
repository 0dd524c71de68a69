/*
 * Declares the Koin module that wires the data layer: shared singletons such as dispatchers, the
 * channels database, a cache, preferences and API clients, then local and network data sources,
 * repositories and view models. Each constructor argument is filled by get(), which looks up the
 * registered definition whose type matches that parameter. The layering therefore comes from
 * constructor signatures, not from where entries sit here. A type with no matching definition
 * fails only when a chain that needs it is first requested, not when the module is loaded.
 */
package com.zenvelio.iptv.data

import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.cache.CachedData
import com.zenvelio.iptv.data.local.channel.ChannelLocalDataSource
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.local.radio.RadioLocalDataSource
import com.zenvelio.iptv.data.local.user.UserLocalDataSource
import com.zenvelio.iptv.data.local.vod.VodLocalDataSource
import com.zenvelio.iptv.data.local.vod.VodLocalDataSourceImpl
import com.zenvelio.iptv.data.remote.api.APIClient
import com.zenvelio.iptv.data.remote.api.NetworkDataSource
import com.zenvelio.iptv.data.remote.api.UserAPIClient
import com.zenvelio.iptv.data.remote.api.UserAgentInterceptor
import com.zenvelio.iptv.data.remote.api.UserNetworkDataSource
import com.zenvelio.iptv.data.repository.ChannelRepository
import com.zenvelio.iptv.data.repository.ChannelRepositoryImpl
import com.zenvelio.iptv.data.repository.CleanupRepository
import com.zenvelio.iptv.data.repository.CleanupRepositoryImpl
import com.zenvelio.iptv.data.repository.RadioRepository
import com.zenvelio.iptv.data.repository.RadioRepositoryImpl
import com.zenvelio.iptv.data.repository.UserRepository
import com.zenvelio.iptv.data.repository.UserRepositoryImpl
import com.zenvelio.iptv.data.repository.VodRepository
import com.zenvelio.iptv.data.repository.VodRepositoryImpl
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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import unnamed.AccountInfoViewModelFactory
import unnamed.ActivatePromoCodeViewModelDefinition
import unnamed.ApiClientFactory
import unnamed.ChannelEpgViewModelDefinition
import unnamed.ChannelLocalDataSourceDefinition
import unnamed.ChannelPlayUrlViewModelDefinition
import unnamed.ChannelsDatabaseFactory
import unnamed.CleanupViewModelFactory
import unnamed.GetAllTvSeasonsAndEpisodesDefinition
import unnamed.GetTvSeasonEpisodesDefinition
import unnamed.GetTvShowViewModelFactory
import unnamed.LoginViewModelDefinition
import unnamed.LogoutViewModelDefinition
import unnamed.MoshiFactory
import unnamed.PasswordChangeViewModelFactory
import unnamed.RadioLocalDataSourceDefinition
import unnamed.SupportCallAcceptanceViewModelDefinition
import unnamed.UpdateEpisodeViewModelFactory
import unnamed.UserLocalDataSourceDefinition

/**
 * Koin builds each definition lazily, the first time it is requested, so the order of entries here
 * does not set creation order. Each entry gets its constructor's arguments from the module, some
 * through the definitions in unnamed/.
 */
val dataModule = module {

    // single keeps one instance for the life of the Koin container, so every class that asks for
    // AppDispatchers receives the same object.
    single { AppDispatchers() }
    // The explicit type argument binds this definition to ChannelsDatabase, so a parameter or
    // get() call of that type is what finds it.
    single<ChannelsDatabase>(definition = ChannelsDatabaseFactory.CHANNELS_DATABASE_FACTORY)
    single { CachedData() }
    // androidContext() reads the context handed to startKoin; if Koin was started without one,
    // building Prefs throws on its first request.
    single { Prefs(androidContext()) }
    // With no type argument, the bound type is inferred from what MOSHI_FACTORY returns, so
    // consumers must ask for exactly that type.
    single(definition = MoshiFactory.MOSHI_FACTORY)

    single<APIClient>(definition = ApiClientFactory.API_CLIENT_FACTORY)
    // The one argument is resolved by the type of UserAPIClient's constructor parameter, the first
    // time UserAPIClient itself is requested.
    single { UserAPIClient(get()) }
    single { UserAgentInterceptor() }
    // Needs the same Android context as Prefs, with the same failure if none was provided.
    single { DataExoHelper(androidContext()) }

    // data sources
    single<VodLocalDataSource> { VodLocalDataSourceImpl(get()) }
    // Passing RadioLocalDataSourceDefinition::invoke uses that function as the definition lambda.
    // The type argument registers the result under the interface, as the Vod entry above does:
    // VodLocalDataSourceImpl is reachable only as VodLocalDataSource, so a lookup for the concrete
    // class finds nothing.
    single<RadioLocalDataSource>(definition = RadioLocalDataSourceDefinition::invoke)
    single<UserLocalDataSource>(definition = UserLocalDataSourceDefinition::invoke)
    single<ChannelLocalDataSource>(definition = ChannelLocalDataSourceDefinition::invoke)

    // repositories
    single<VodRepository> { VodRepositoryImpl(get(), get(), get(), get()) }

    // Being singles, each repository instance is shared by every class that requests it, including
    // all view models.
    single<UserRepository> { UserRepositoryImpl(get(), get(), get()) }
    single<ChannelRepository> { ChannelRepositoryImpl(get(), get(), get(), get()) }
    single<RadioRepository> { RadioRepositoryImpl(get(), get(), get()) }
    single<CleanupRepository> { CleanupRepositoryImpl(get(), get(), get(), get()) }

    // network data sources
    single { UserNetworkDataSource(get(), get(), get()) }
    // Its three arguments are matched by parameter type, so changing the constructor's signature
    // changes which definitions it pulls in.
    single { NetworkDataSource(get(), get(), get()) }

    // view models
    viewModel(definition = CleanupViewModelFactory)

    // Unlike the singles, viewModel entries give each ViewModelStoreOwner its own instance, which
    // survives configuration changes and is cleared with that owner.
    viewModel(definition = AccountInfoViewModelFactory)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = LogoutViewModelDefinition)
    viewModel { SelfCareUrlViewModel(get()) }

    viewModel { SignUpViewModel(get()) }
    viewModel { VerifySignUpViewModel(get()) }
    viewModel { GetCountriesViewModel(get()) }
    viewModel { OTPViewModel(get()) }
    // PasswordChangeViewModelFactory() is called once while the module block runs, and that single
    // factory instance then serves every request; the neighbouring entries pass an existing value
    // instead.
    viewModel(definition = PasswordChangeViewModelFactory())
    viewModel { SignUpTopChannelViewModel(get()) }
    viewModel { VerifySignUpTopChannelViewModel(get()) }
    viewModel { GetMobAdvertsViewModel(get()) }
    // Same ::invoke pattern as the local data sources: the referenced function becomes the
    // definition lambda.
    viewModel(definition = SupportCallAcceptanceViewModelDefinition::invoke)

    viewModel(definition = ActivatePromoCodeViewModelDefinition::invoke)

    viewModel(definition = ChannelPlayUrlViewModelDefinition::invoke)
    viewModel(definition = ChannelEpgViewModelDefinition::invoke)
    viewModel { ChannelsEpgViewModel(get()) }
    viewModel { ChannelGroupsViewModel(get()) }
    viewModel { ChannelUpdateViewModel(get()) }

    viewModel { VodGroupViewModel(get()) }
    viewModel { VodGroupsViewModel(get()) }
    viewModel { VodItemUpdateViewModel(get()) }
    viewModel { VodPlayUrlViewModel(get()) }

    // These pass the factory values directly as definitions, as the Cleanup and AccountInfo
    // entries do.
    viewModel(definition = UpdateEpisodeViewModelFactory)
    viewModel(definition = GetTvShowViewModelFactory)
    viewModel(definition = GetTvSeasonEpisodesDefinition)
    viewModel(definition = GetAllTvSeasonsAndEpisodesDefinition)
    viewModel { WatchedItemsViewModel(get()) }
    viewModel { FavoriteVodItemsViewModel(get()) }
    viewModel { RadioGroupsViewModel(get()) }
    // A view model class with no entry in this module compiles fine but fails at runtime when it
    // is first injected.
    viewModel { RadioUpdateViewModel(get()) }


}

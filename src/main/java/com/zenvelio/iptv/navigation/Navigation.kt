/*
 * Builds explicit Android intents that move the user between the app's screens, all as stateless
 * functions on one singleton object with no fields but constants. Each function names a target
 * activity, optionally packs arguments into a Bundle under the key constants declared first, and
 * starts it from the activity passed in. The receiving screens must read their extras with the
 * same keys and types, so these constants are the contract between caller and callee. Entry points
 * such as login, setup, loader, new user and code verification set clear-top and clear-task flags
 * and finish the caller, while most others simply push a screen on top.
 */
package com.zenvelio.iptv.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.channels.ChannelDetailsActivity
import com.zenvelio.iptv.front.channels.ChannelPlayerActivity
import com.zenvelio.iptv.front.contact.ContactSupportActivity
import com.zenvelio.iptv.front.home.HomeActivity
import com.zenvelio.iptv.front.info.InfoActivity
import com.zenvelio.iptv.front.loader.LoaderActivity
import com.zenvelio.iptv.front.login.LoginActivity
import com.zenvelio.iptv.front.main.MainActivity
import com.zenvelio.iptv.front.newuser.CodeVerificationActivity
import com.zenvelio.iptv.front.newuser.NewUserActivity
import com.zenvelio.iptv.front.newvod.NewVodHomeActivity
import com.zenvelio.iptv.front.newvod.PreviewPlayerActivity
import com.zenvelio.iptv.front.newvod.movies.MovieDetailsActivity
import com.zenvelio.iptv.front.newvod.search.VodSearchActivity
import com.zenvelio.iptv.front.newvod.shows.ShowDetailsActivity
import com.zenvelio.iptv.front.password.PasswordChangeActivity
import com.zenvelio.iptv.front.profile.AddProfileActivity
import com.zenvelio.iptv.front.profile.ChooseProfileActivity
import com.zenvelio.iptv.front.profile.SignUpActivity
import com.zenvelio.iptv.front.radio.RadioListActivity
import com.zenvelio.iptv.front.settings.SettingsActivity
import com.zenvelio.iptv.front.setup.SetupActivity
import com.zenvelio.iptv.front.terms.TermsActivity
import com.zenvelio.iptv.front.terms.TermsAndPrivacyActivity
import com.zenvelio.iptv.front.vod.VodHomeActivity
import com.zenvelio.iptv.front.vod.VodListActivity
import com.zenvelio.iptv.front.vod.movies.MoviePlayerActivity
import com.zenvelio.iptv.front.vod.tvshows.player.TvShowPlayerActivity

import org.joda.time.DateTime

object Navigation {

    /**
     * Extra keys shared with the receiving activities; changing a string value breaks any screen
     * that reads the old key, so edit both sides together.
     */
    const val MESSAGE_KEY = "message"
    /**
     * Carries a Joda DateTime, stored with putSerializable, used as the start time for channel
     * details and as the delay for the channel player.
     */
    const val DELAY_KEY = "delay"
    const val CHANNEL_KEY = "channel"
    /**
     * Reused for two payload types: a ChannelGroup in the channel screens and a VodGroup in the
     * group-filtered VOD list.
     */
    const val GROUP_KEY = "group"
    const val FULL_SCREEN = "full_screen"
    const val LOADER_MODE_KEY = "loader_mode"
    const val PROGRAMME_KEY = "programme"
    const val LIST_TYPE_KEY = "list_type"
    /**
     * Written as a Long by the preview player navigation but as an Int by the show player
     * navigation, so each receiver must read it with the matching getter.
     */
    const val PLAYBACK_TIME_KEY = "playback_time"
    /**
     * Holds an Int item id for show details but a whole parcelable TvShow for the show player.
     */
    const val TV_SHOW = "tv_show"
    const val MOVIE = "movie"
    /**
     * The stored string differs from the constant's name; receivers must use this constant or the
     * literal value shown here.
     */
    const val VOD_ITEM_KEY = "playItem"
    const val PHONE_NUMBER = "phone_number"
    const val IS_IN_EPG_MODE_KEY = "is_in_epg_mode"
    const val SHOW_CHECK_MARK = "show_check_mark"
    /**
     * Request code for the channel player; the caller's onActivityResult must compare against this
     * value to recognise that player's result.
     */
    const val CHANNEL_PLAYER_RESULT = 135

    /**
     * Always opens MainActivity, whatever the caller, as the root of a new task that replaces the
     * current stack, then finishes the caller.
     */
    fun chooseAndStartActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        activity.startActivity(intent)
        // Passing 0 for both animations suppresses the transition; it takes effect because it runs
        // straight after startActivity.
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    fun navigateShowDetailsActivity(activity: Activity, tvShow: VodItem?) {
        val intent = Intent(
            activity,
            ShowDetailsActivity::class.java
        )
        val bundle = Bundle()
        bundle.apply {
            // Show details receives only an id, not the object; when no item is passed the
            // receiver gets -1 and must treat that as "no show".
            putInt(TV_SHOW, tvShow?.itemId ?: -1)
        }
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToAddProfileActivity(activity: Activity) {
        activity.startActivity(
            Intent(
                activity,
                AddProfileActivity::class.java
            )
        )
    }

    fun navigateToBrowser(activity: AppCompatActivity, selfCareUrl: String) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(selfCareUrl)
        // Starts the browser only if some app can handle the VIEW intent, so an unhandled URL does
        // nothing instead of throwing ActivityNotFoundException.
        if (i.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(i)
        }
    }

    /**
     * When finish is true the details screen replaces the caller instead of stacking on it; the
     * default keeps the caller on the back stack.
     */
    fun navigateToChannelActivity(
        activity: AppCompatActivity,
        channelGroup: ChannelGroup?,
        channel: Channel,
        programme: ChannelEpgProgramme?,
        startTime: DateTime,
        finish: Boolean = false
    ) {
        val intent = Intent(activity, ChannelDetailsActivity::class.java)

        val bundle = Bundle()
        bundle.apply {
            putParcelable(CHANNEL_KEY, channel)
            // Group and programme may be null; putParcelable stores the null and the receiver
            // reads back null.
            putParcelable(GROUP_KEY, channelGroup)
            putParcelable(PROGRAMME_KEY, programme)
            // Joda DateTime is Serializable, which is why it goes in with putSerializable rather
            // than as a Parcelable.
            putSerializable(DELAY_KEY, startTime)
        }

        intent.apply {
            putExtras(bundle)
            if (finish) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)

        // Finishing only in the replace mode keeps Back returning to the caller in the default
        // mode.
        if (finish) {
            activity.finish()
        }
    }

    /**
     * Every payload is nullable, and fullscreen defaults to true unless the caller asks for the
     * inline layout.
     */
    fun navigateToChannelPlayer(
        activity: AppCompatActivity,
        channel: Channel?,
        channelGroup: ChannelGroup?,
        epgProgramme: ChannelEpgProgramme?,
        delay: DateTime?, fullscreen: Boolean = true
    ) {

        val intent = Intent(activity, ChannelPlayerActivity::class.java)
        val bundle = Bundle()
        bundle.apply {
            putParcelable(CHANNEL_KEY, channel)
            putParcelable(GROUP_KEY, channelGroup)
            putParcelable(PROGRAMME_KEY, epgProgramme)
            putBoolean(FULL_SCREEN, fullscreen)
            putSerializable(DELAY_KEY, delay)
        }

        intent.putExtras(bundle)
        // The only launch in this object made for a result, so the calling activity gets a
        // callback tagged with CHANNEL_PLAYER_RESULT when the player closes.
        activity.startActivityForResult(intent, CHANNEL_PLAYER_RESULT)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * The caller is finished only when asked, after the profile chooser has been started.
     */
    fun navigateToChooseProfileActivity(activity: Activity, finish: Boolean) {
        activity.startActivity(
            Intent(
                activity,
                ChooseProfileActivity::class.java
            )
        )

        if (finish) {
            activity.finish()
        }
    }

    fun navigateToCodeVerificationActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, CodeVerificationActivity::class.java)
        intent.apply {
            // Unlike login and loader, no NEW_TASK flag is added here; the caller is still
            // finished below.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    fun navigateToContactActivity(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, ContactSupportActivity::class.java)
        )
    }

    fun navigateToHomeActivity(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, HomeActivity::class.java)
        )
    }

    fun navigateToInfoActivity(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(
                activity,
                InfoActivity::class.java
            )
        )
    }

    /**
     * Resets to the loader as the root of a new task and tells it which mode to run in.
     */
    fun navigateToLoaderActivity(activity: AppCompatActivity, mode: LoaderActivity.LoaderMode) {
        val intent = Intent(activity, LoaderActivity::class.java)
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val bundle = Bundle()
        // The mode must be Serializable, which putSerializable's signature enforces at compile
        // time.
        bundle.putSerializable(LOADER_MODE_KEY, mode)

        intent.putExtras(bundle)

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    fun navigateToLogin(activity: AppCompatActivity) {

        val intent = Intent(activity, LoginActivity::class.java)
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    fun navigateToMainActivity(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(
                activity,
                MainActivity::class.java
            )
        )
    }

    /**
     * Unlike show details, the whole VodItem is parcelled, so the receiver needs no further lookup
     * by id.
     */
    fun navigateToMovieDetailsActivity(
        activity: Activity, movie: VodItem?
    ) {
        val intent = Intent(activity, MovieDetailsActivity::class.java)

        val bundle = Bundle()
        bundle.apply {
            putParcelable(MOVIE, movie)
        }

        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToMoviePlayerActivity(activity: Activity, vodItem: VodItem?) {

        val intent = Intent(activity, MoviePlayerActivity::class.java)
        val bundle = Bundle()
        bundle.apply {
            putParcelable(VOD_ITEM_KEY, vodItem)
        }

        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToNewUserActivity(activity: Activity) {
        val intent = Intent(activity, NewUserActivity::class.java)
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    fun navigateToNewVodHomeActivity(activity: Activity) {
        activity.startActivity(
            Intent(activity, NewVodHomeActivity::class.java)
        )
    }

    /**
     * timeForMovieUrl is passed through unchanged as a Long under the playback-time key; its unit
     * is defined by whatever the preview player does with it.
     */
    fun navigateToPreviewPlayerActivity(
        activity: Activity,
        vodItem: VodItem?, timeForMovieUrl: Long
    ) {
        val intent = Intent(activity, PreviewPlayerActivity::class.java)
        val bundle = Bundle()
        bundle.apply {
            putParcelable(VOD_ITEM_KEY, vodItem)
            putLong(PLAYBACK_TIME_KEY, timeForMovieUrl)
        }

        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToRadioListActivity(
        activity: AppCompatActivity
    ) {
        activity.startActivity(Intent(activity, RadioListActivity::class.java))
    }

    /**
     * FragmentActivity is the widest type accepted, so AppCompatActivity callers work too; a null
     * phone number is stored as null.
     */
    fun navigateToRequestPassChange(activity: FragmentActivity, phoneNumber: String?) {

        val intent = Intent(activity, PasswordChangeActivity::class.java)
        val bundle = Bundle()
        bundle.apply {
            putString(PHONE_NUMBER, phoneNumber)
        }

        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToSettingsActivity(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(
                activity,
                SettingsActivity::class.java
            )
        )
    }

    fun navigateToSetupActivity(activity: AppCompatActivity) {

        val intent = Intent(activity, SetupActivity::class.java)
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    /**
     * position is stored as an Int under the playback-time key, unlike the Long used for the
     * preview player.
     */
    fun navigateToShowPlayerActivity(
        activity: Activity,
        tvShow: TvShow?,
        tvEpisode: TvShowEpisode?,
        position: Int
    ) {

        val intent = Intent(activity, TvShowPlayerActivity::class.java)
        val bundle = Bundle()
        bundle.apply {
            putParcelable(TV_SHOW, tvShow)
            // The episode is stored under a literal key that has no constant here, so the show
            // player must read exactly this string.
            putParcelable("season_number", tvEpisode)
            putInt(PLAYBACK_TIME_KEY, position)
        }

        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToSignUpActivity(activity: Activity) {

        activity.startActivity(
            Intent(
                activity,
                SignUpActivity::class.java
            )
        )
    }

    /**
     * Sets the clearing flags but, unlike the other clearing routes, leaves the caller running
     * because finish is never called.
     */
    fun navigateToTermsActivity(activity: Activity, showCheckMark: Boolean) {
        val intent = Intent(activity, TermsActivity::class.java)

        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val bundle = Bundle()
        bundle.apply {
            // Tells the terms screen whether to show the acceptance check mark.
            putBoolean(SHOW_CHECK_MARK, showCheckMark)
        }

        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    fun navigateToTermsAndPrivacyActivity(activity: Activity) {

        val intent = Intent(
            activity,
            TermsAndPrivacyActivity::class.java
        )

        activity.startActivity(intent)
    }

    fun navigateToVodHomeActivity(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(
                activity,
                VodHomeActivity::class.java
            )
        )
    }

    fun navigateToVodListActivity(activity: AppCompatActivity, listType: VodListActivity.ListType) {

        val intent = Intent(
            activity,
            VodListActivity::class.java
        )

        val bundle = Bundle()
        // The list type must be Serializable; the receiver reads it back under the list-type key
        // to decide what to list.
        bundle.putSerializable(LIST_TYPE_KEY, listType)
        intent.putExtras(bundle)

        activity.startActivity(intent)
    }

    fun navigateToVodSearchActivity(activity: Activity) {

        val intent = Intent(
            activity,
            VodSearchActivity::class.java
        )

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * A fixed variant of the list navigation that forces the GROUP list type and adds the chosen
     * group, so the receiver needs both extras present.
     */
    fun navigateWithGroupToVodListActivity(activity: Activity, movieGroup: VodGroup) {

        val intent = Intent(
            activity,
            VodListActivity::class.java
        )

        val bundle = Bundle()
        bundle.apply {
            // Writing the type here means callers cannot pass a mismatched list type with a group.
            putSerializable(LIST_TYPE_KEY, VodListActivity.ListType.GROUP)
            putParcelable(GROUP_KEY, movieGroup)
        }

        intent.putExtras(bundle)

        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Unlike navigateToLoaderActivity, no loader mode extra is added, so the loader finds no value
     * under the mode key; there is no NEW_TASK flag and no transition override either.
     */
    fun startLoaderActivity(activity: AppBaseActivity) {
        val intent = Intent(activity, LoaderActivity::class.java)

        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        activity.startActivity(intent)
        // The caller finishes right after the start, so Back from the loader will not return to
        // it.
        activity.finish()
    }
}

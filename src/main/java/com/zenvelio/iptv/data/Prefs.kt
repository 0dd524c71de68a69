/*
 * Wraps the default SharedPreferences with typed properties for credentials, session ids, playback
 * and UI choices, and flags. Each getter reads straight from storage with a fallback default. Each
 * setter writes through apply(), so the new value is visible in memory at once while the disk
 * write runs in the background. resetCredentials and clearOnLogout reset different subsets of
 * these values.
 */
package com.zenvelio.iptv.data

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class Prefs(context: Context?) {


    /**
     * Resolved on first access, so building Prefs does no storage work until a property is used.
     */
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Clears the saved username and password only when rememberMe is off, and always empties the
     * session id and its name.
     */
    fun resetCredentials() {
        if(!rememberMe){
            username = ""
            userPassword = ""
        }
        sid = ""
        sidName = ""
        prefs.all.clear()


    }

    fun setCredentials(name: String, password: String) {
        username = name
        userPassword = password
    }

    /**
     * Null arguments are stored as empty strings, matching the getters' default.
     */
    fun setSid(sid: String?, sidName: String?) {
        this.sid = sid ?: ""
        this.sidName = sidName ?: ""
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    var codeRequested: Boolean
        get() = prefs.getBoolean(CODE_REQUIRED_KEY, false)
        set(condition) = prefs.edit().putBoolean(CODE_REQUIRED_KEY, condition).apply()

    var username: String
        get() = prefs.getString("user_name", "") ?: ""
        set(name) = prefs.edit().putString("user_name", name).apply()

    var sid: String
        get() = prefs.getString("api_sid", "") ?: ""
        set(name) = prefs.edit().putString("api_sid", name).apply()

    var sidName: String
        get() = prefs.getString("api_name", "") ?: ""
        set(name) = prefs.edit().putString("api_name", name).apply()

    /**
     * Defaults to true when never written.
     */
    var returnedFromAction: Boolean
        get() = prefs.getBoolean(RETURNED_FROM_ACTION, true)
        set(condition) = prefs.edit()
            .putBoolean(RETURNED_FROM_ACTION, condition).apply()

    /**
     * 0 is both the default and the value clearOnLogout writes back.
     */
    var lastLogin: Long
        get() = prefs.getLong("last_login_timestamp", 0L)
        set(c) = prefs.edit().putLong("last_login_timestamp", c).apply()

    var userPassword: String
        get() = prefs.getString("user_password", "") ?: ""
        set(name) = prefs.edit().putString("user_password", name).apply()

    var promoCodeOnRegister: String
        get() = prefs.getString(PROMO_CODE_ON_REGISTER, "") ?: ""
        set(code) = prefs.edit().putString(PROMO_CODE_ON_REGISTER, code).apply()

    var rememberMe: Boolean
        get() = prefs.getBoolean("remember_me", false)
        set(condition) = prefs.edit().putBoolean("remember_me", condition).apply()

    var vodDisclaimerShown: Boolean
        get() = prefs.getBoolean(CODE_DISCLAIMER_KEY, false)
        set(condition) = prefs.edit().putBoolean(CODE_DISCLAIMER_KEY, condition).apply()

    /**
     * Holds one of the DataConst MODE_ values; when unset it falls back to always playing.
     */
    var preview: Int
        get() = prefs.getInt("preview_key", DataConst.MODE_ALWAYS_PLAYBACK)
        set(value) = prefs.edit().putInt("preview_key", value).apply()

    var isSetupCompleted: Boolean
        get() = prefs.getBoolean("arg_setup_done", false)
        set(c) = prefs.edit().putBoolean("arg_setup_done", c).apply()

    var adultPass: String?
        get() = prefs.getString(ADULT_PASS, ADULT_PASS)
        set(value) = prefs.edit().putString(ADULT_PASS, value).apply()

    var adultAllowed: Boolean
        get() = prefs.getBoolean("adult_content_enabled", false)
        set(value) = prefs.edit().putBoolean("adult_content_enabled", value).apply()

    var acceptSupportContact: Boolean
        get() = prefs.getBoolean(ACCEPT_SUPPORT_CONTACT, true)
        set(value) = prefs.edit().putBoolean(ACCEPT_SUPPORT_CONTACT, value).apply()

    /**
     * Defaults to 0, which equals DataConst.VIDEO_FILL.
     */
    var resizeMode: Int
        get() = prefs.getInt("arg_video_ratio", 0)
        set(value) = prefs.edit().putInt("arg_video_ratio", value).apply()

    /**
     * Reset to 0 by clearOnLogout, so a new login starts at the first group and channel.
     */
    var selectedGroupPosition: Int
        get() = prefs.getInt(SELECTED_GROUP_POSITION, 0)
        set(value) = prefs.edit().putInt(SELECTED_GROUP_POSITION, value).apply()

    var selectedChannelPosition: Int
        get() = prefs.getInt(SELECTED_CHANNEL_POSITION, 0)
        set(value) = prefs.edit().putInt(SELECTED_CHANNEL_POSITION, value).apply()

    /**
     * Stored as a language_country string, default en_US; RuntimeLocaleChanger writes it and
     * parses it back.
     */
    var locale: String
        get() = prefs.getString("app_locale","en_US") ?: "en_US"
        set(value) = prefs.edit()
            .putString("app_locale",value).apply()

    var areTermsAccepted: Boolean
        get() = prefs.getBoolean("terms_accepted",false)
        set(value) = prefs.edit()
            .putBoolean("terms_accepted",value).apply()

    /**
     * Resets the playback mode, login time, adult access and list positions, but leaves
     * credentials, session ids and locale untouched.
     */
    fun clearOnLogout(){
        preview = DataConst.MODE_ALWAYS_PLAYBACK
        lastLogin = 0L
        adultAllowed = false
        selectedChannelPosition = 0
        selectedGroupPosition = 0
    }

    /**
     * These strings name the stored entries; ADULT_PASS serves both as its own key and as the
     * value returned when nothing is stored.
     */
    companion object{
        const val PROMO_CODE_ON_REGISTER = "promo_code_on_register"
        const val CODE_REQUIRED_KEY = "code_required"
        const val CODE_DISCLAIMER_KEY = "code_vod_disclaimer"
        const val ADULT_PASS = "12345"
        const val RETURNED_FROM_ACTION = "returned_from_action"

        /* SharedPref keys*/
        const val SELECTED_GROUP_POSITION = "selected_tab_position"
        const val SELECTED_CHANNEL_POSITION = "selected_channel_position"
        const val ACCEPT_SUPPORT_CONTACT = "accept_support_contact"
    }

}

/*
 * Holds the account-info JSON that Moshi parses and converts it into an AccountInfoResponse
 * through getAccountInfo. Every property is nullable with a null default, so keys missing from the
 * JSON are left null. The countries and advertisements fields arrive as arrays of mixed values,
 * not as objects. getAccountInfo reads them by position and casts each element, while the nested
 * types parse the parts that do arrive as objects.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Both List<List<Any>> fields give Moshi no element type, so nested values come out as String,
 * Double, List or Map, and getAccountInfo casts them back by index.
 */
@JsonClass(generateAdapter = true)
data class InfoFullResponse(

    @Json(name = "countries")
    var countries: List<List<Any>>? = null,

    @Json(name = "defaultAcl")
    var defaultAcl: DefaultAcl? = null,

    @Json(name = "remain")
    var remain: String? = null,

    @Json(name = "price")
    var price: String? = null,

    @Json(name = "account")
    var account: String? = null,

    @Json(name = "platform")
    var platform: String? = null,

    @Json(name = "skype")
    var skype: String? = null,

    @Json(name = "infoplayPauseInterval")
    var infoplayPauseInterval: Int? = null,

    @Json(name = "has_phone_account")
    var hasPhoneAccount: Boolean? = null,

    @Json(name = "www")
    var www: String? = null,

    @Json(name = "login")
    var login: String? = null,

    @Json(name = "myInfoplay")
    var myInfoplay: MyInfoplay? = null,

    @Json(name = "ticker")
    var ticker: String? = null,

    @Json(name = "statusInterval")
    var statusInterval: Int? = null,

    @Json(name = "region")
    var region: Int? = null,

    @Json(name = "vod")
    var vod: String? = null,

    @Json(name = "fwVersion")
    var fwVersion: String? = null,

    @Json(name = "payment")
    var payment: Payment? = null,

    @Json(name = "advertisement")
    var advertisement: Advertisement? = null,

    @Json(name = "background")
    var background: String? = null,

    @Json(name = "bg")
    var bg: String? = null,

    @Json(name = "messageInterval")
    var messageInterval: Int? = null,

    @Json(name = "advertisements")
    var advertisements: List<List<Any>>? = null,

    @Json(name = "defaultEpgImage")
    var defaultEpgImage: String? = null,

    @Json(name = "fw_url")
    var fwUrl: String? = null,

    @Json(name = "background_android")
    var backgroundAndroid: String? = null,

    @Json(name = "support")
    var support: String? = null,

    @Json(name = "reloadInterval")
    var reloadInterval: Int? = null,

    @Json(name = "email")
    var email: String? = null,

    @Json(name = "expire")
    var expire: String? = null,

    @Json(name = "logo")
    var logo: String? = null,

    @Json(name = "packages")
    var packages: List<Package>? = null,

    @Json(name = "logo2")
    var logo2: String? = null,

    @Json(name = "infoplayInterval")
    var infoplayInterval: Int? = null
){
    // Builds a new AccountInfoResponse, copying scalar fields unchanged. DefaultAcl, Adult and
    // Payment are always created, holding nulls when the source object was absent. myInfoplay and
    // advertisement always get fresh no-argument instances, and countries, advertisements and
    // packages stay null when their source list is null.
    fun getAccountInfo(): AccountInfoResponse {
        // The country code at index 0 of each countries entry is used as a key into this map.
        val countryMap = AccountInfoResponse.countryMap
        return AccountInfoResponse(
            countries = countries?.map {
                // Each entry is read as [code, list of strings, string]. For example, ["XX",
                // ["a"], "b"] gives CountrySupport(countryMap["XX"] ?: "", ["a"], "b"), so an
                // unknown code becomes an empty string. An entry shorter than three elements
                // throws IndexOutOfBoundsException, and a value of another type throws
                // ClassCastException.
                AccountInfoResponse.CountrySupport(
                    countryMap[it[0] as String] ?: "",
                    it[1] as List<String>,
                    it[2] as String
                )
            },
            defaultAcl = AccountInfoResponse.DefaultAcl(AccountInfoResponse.DefaultAcl.Adult(defaultAcl?.adult?.reset,defaultAcl?.adult?.password)),
            remain = remain,
            price = price,
            account = account,
            platform = platform,
            skype = skype,
            infoplayPauseInterval = infoplayPauseInterval,
            hasPhoneAccount = hasPhoneAccount,
            www = www,
            login = login,
            myInfoplay = AccountInfoResponse.MyInfoplay(),
            ticker = ticker,
            statusInterval = statusInterval,
            region = region,
            vod = vod,
            fwVersion = fwVersion,
            payment = AccountInfoResponse.Payment(
                payment?.account,
                payment?.bank,
                payment?.blz,
                payment?.accountOwner,
                payment?.company,
                payment?.iban,
                payment?.bic
            ),
            advertisement = AccountInfoResponse.Advertisement(),
            background = background,
            bg = bg,
            messageInterval = messageInterval,
            advertisements = advertisements?.map {
                // Needs at least ten elements per entry. Indexes 2 and 6 are skipped, and index 9
                // must be a list of strings. Index 0 is cast to Double because Moshi decodes any
                // JSON number held as Any into a Double, even a whole number such as 3, so a cast
                // to Int would fail.
                AccountInfoResponse.AdvertisementItem(
                    it[0] as Double,
                    it[1] as String,
                    it[3] as String,
                    it[4] as String,
                    it[5] as String,
                    it[7] as String,
                    it[8] as String,
                    it[9] as List<String>
                )
            },
            defaultEpgImage = defaultEpgImage,
            fwUrl = fwUrl,
            backgroundAndroid = backgroundAndroid,
            support = support,
            reloadInterval = reloadInterval,
            email = email,
            expire = expire,
            logo = logo,
            // Elements may be null when the server sends them so.
            packages = packages?.map {
                // The five values are passed by position, so their order must match the
                // AccountInfoResponse.Package constructor.
                AccountInfoResponse.Package(
                    it?.remain,
                    it?.price,
                    it?.gratis,
                    it?.expire,
                    it?.name
                )
            },
            logo2 = logo2,
            infoplayInterval = infoplayInterval
        )
    }

    // Only adult.reset and adult.password are read by getAccountInfo, and each stays null when its
    // parent object is absent.
    @JsonClass(generateAdapter = true)
    data class DefaultAcl(

        @Json(name = "adult")
        var adult: Adult? = null

    ) {
        @JsonClass(generateAdapter = true)
        data class Adult(

            @Json(name = "reset")
            var reset: Int? = null,

            @Json(name = "password")
            var password: Int? = null

        )
    }

    // Has no properties, so the generated adapter skips every key inside the myInfoplay object.
    @JsonClass(generateAdapter = true)
    class MyInfoplay

    // The JSON key account_owner maps to accountOwner. getAccountInfo passes all seven fields by
    // position in this declared order.
    @JsonClass(generateAdapter = true)
    data class Payment(

        @Json(name = "account")
        var account: String? = null,

        @Json(name = "bank")
        var bank: String? = null,

        @Json(name = "blz")
        var blz: String? = null,

        @Json(name = "account_owner")
        var accountOwner: String? = null,

        @Json(name = "company")
        var company: String? = null,

        @Json(name = "iban")
        var iban: String? = null,

        @Json(name = "bic")
        var bic: String? = null

    )

    // getAccountInfo does not read this type. It always puts an empty
    // AccountInfoResponse.Advertisement in its place.
    @JsonClass(generateAdapter = true)
    data class Advertisement(

        @Json(name = "size")
        var size: List<Int>? = null,

        @Json(name = "url")
        var url: List<String>? = null

    )

    // Moshi has no built-in adapter for java.util.Date, so parsing expire depends on a Date
    // adapter registered on the Moshi instance that decodes this class.
    @JsonClass(generateAdapter = true)
    data class Package(

        @Json(name = "remain")
        var remain: Int? = null,

        @Json(name = "price")
        var price: String? = null,

        @Json(name = "gratis")
        var gratis: Boolean? = null,

        @Json(name = "expire")
        var expire: Date? = null,

        @Json(name = "name")
        var name: String? = null

    )

}

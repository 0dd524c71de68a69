/*
 * Models the account-information payload as plain Kotlin data classes, with nested types for the
 * ACL, payment details, advertisements, packages and country support, plus a static map from
 * country codes to display names. Every top-level field is a nullable var defaulting to null, so
 * an instance can be built empty and filled field by field, and callers must null-check each
 * value. Nested types follow the same pattern except CountrySupport, which defaults to empty
 * values, and AdvertisementItem, which has no defaults.
 */
package com.zenvelio.iptv.data.remote.responses

import java.util.Date

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor; remain
 * here is a String while Package.remain is an Int, so they need converting before being compared.
 */
data class AccountInfoResponse(
    var countries: List<CountrySupport>? = null,
    var defaultAcl: DefaultAcl? = null,
    var remain: String? = null,
    var price: String? = null,
    var account: String? = null,
    var platform: String? = null,
    var skype: String? = null,
    var infoplayPauseInterval: Int? = null,
    var hasPhoneAccount: Boolean? = null,
    var www: String? = null,
    var login: String? = null,
    var myInfoplay: MyInfoplay? = null,
    var ticker: String? = null,
    var statusInterval: Int? = null,
    var region: Int? = null,
    var vod: String? = null,
    var fwVersion: String? = null,
    var payment: Payment? = null,
    var advertisement: Advertisement? = null,
    var background: String? = null,
    var bg: String? = null,
    var messageInterval: Int? = null,
    var advertisements: List<AdvertisementItem>? = null,
    var defaultEpgImage: String? = null,
    var fwUrl: String? = null,
    var backgroundAndroid: String? = null,
    var support: String? = null,
    var reloadInterval: Int? = null,
    var email: String? = null,
    var expire: String? = null,
    var logo: String? = null,
    var packages: List<Package>? = null,
    var logo2: String? = null,
    var infoplayInterval: Int? = null,
) {
    data class DefaultAcl(
        var adult: Adult? = null
    ) {
        data class Adult(
            var reset: Int? = null,
            var password: Int? = null
        )
    }

    /**
     * Declares no properties, so an instance carries no data and compares by identity, unlike the
     * data classes around it.
     */
    class MyInfoplay

    data class Payment(
        var account: String? = null,
        var bank: String? = null,
        var blz: String? = null,
        var accountOwner: String? = null,
        var company: String? = null,
        var iban: String? = null,
        var bic: String? = null
    )

    data class Advertisement(
        var size: List<Int>? = null,
        var url: List<String>? = null
    )

    data class Package(
        var remain: Int? = null,
        var price: String? = null,
        var gratis: Boolean? = null,
        var expire: Date? = null,
        var name: String? = null
    )

    /**
     * Defaults are empty rather than null, so a missing name gives an empty string and a missing
     * numbersList an empty list; only name can be reassigned.
     */
    data class CountrySupport(
        var name: String = "",
        val numbersList: List<String> = emptyList(),
        val icon: String = ""
    )

    /**
     * Has no defaults, so Kotlin callers must pass all eight values; only commercialLinklist may
     * be null.
     */
    data class AdvertisementItem(
        var advertId: Double,
        var name: String,
        var desc: String,
        var address: String,
        var phone: String,
        var imageBig: String,
        var imageSmall: String,
        var commercialLinklist: List<String>?
    )

    companion object{
        /**
         * Keys are matched exactly and case-sensitively, so an unlisted code such as lowercase aut
         * returns null from get.
         */
        val countryMap : Map<String, String> = mapOf(
            "AUT" to "Austria",
            "GER" to "Germany",
            "SUI" to "Switzerland",
            "ITA" to "Italy",
            "ESP" to "Spain",
            "DEN" to "Denmark",
            "SWE" to "Sweden",
            "NOR" to "Norway",
            "FRA" to "France",
            "BEL" to "Belgium",
            "NED" to "Netherlands",
            "LUX" to "Luxemburg",
            "GBR" to "United Kingdom",
            "HRV" to "Croatia",
            "BIH" to "Bosna & Hercegovina",
            "MNE" to "Montenegro",
            "MKD" to "Macedonia",
            "SVN" to "Slovenia",
            "USA" to "United States",
            "AUS" to "Australia",
            "CAN" to "Canada",
            "SER" to "Serbia",
            "ALB" to "Albania"
        )
    }
}

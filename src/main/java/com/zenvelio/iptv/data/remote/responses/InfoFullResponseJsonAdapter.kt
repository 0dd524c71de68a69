/*
 * Converts an InfoFullResponse JSON object to and from its Kotlin type with Moshi's streaming
 * reader and writer. fromJson matches each key by its position in the options table and passes the
 * value to a typed delegate adapter, all of which are built once from the Moshi instance in the
 * constructor. It also records in two bit masks which of the 34 properties were present, and those
 * masks then select constructor defaults for the others. toJson writes the same properties in the
 * same order under the same JSON names. The reflective constructor is looked up on the first read
 * and cached for later reads.
 */
package com.zenvelio.iptv.data.remote.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoFullResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoFullResponse>() {

    /**
     * The position of each name here is the number selectName returns, so the order must match the
     * when branches in fromJson and the mask bit each branch clears. has_phone_account, fw_url and
     * background_android are the JSON spellings of the camel-case properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("countries", "defaultAcl",
        "remain", "price", "account", "platform", "skype", "infoplayPauseInterval",
        "has_phone_account", "www", "login", "myInfoplay", "ticker", "statusInterval",
        "region", "vod", "fwVersion", "payment", "advertisement", "background", "bg",
        "messageInterval", "advertisements", "defaultEpgImage", "fw_url", "background_android",
        "support", "reloadInterval", "email", "expire", "logo", "packages", "logo2",
        "infoplayInterval")

    /**
     * One delegate serves both countries and advertisements; the trailing string is only the field
     * name given to Moshi, not a restriction to that key.
     */
    private val nullableListOfListOfAnyAdapter: JsonAdapter<List<List<Any>>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Any::class.java)), emptySet(), "countries")

    private val nullableDefaultAclAdapter: JsonAdapter<InfoFullResponse.DefaultAcl?> =
        moshi.adapter(InfoFullResponse.DefaultAcl::class.java, emptySet(), "defaultAcl")

    /**
     * A single String delegate decodes and encodes every string property, not only remain.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "remain")

    /**
     * Boxed Integer type, so JSON null decodes to null instead of failing; shared by all six Int
     * properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "infoplayPauseInterval")

    /**
     * Boxed Boolean for has_phone_account, so a JSON null stays null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasPhoneAccount")

    private val nullableMyInfoplayAdapter: JsonAdapter<InfoFullResponse.MyInfoplay?> =
        moshi.adapter(InfoFullResponse.MyInfoplay::class.java, emptySet(), "myInfoplay")

    private val nullablePaymentAdapter: JsonAdapter<InfoFullResponse.Payment?> =
        moshi.adapter(InfoFullResponse.Payment::class.java, emptySet(), "payment")

    private val nullableAdvertisementAdapter: JsonAdapter<InfoFullResponse.Advertisement?> =
        moshi.adapter(InfoFullResponse.Advertisement::class.java, emptySet(), "advertisement")

    /**
     * Element type is declared nullable, so null entries inside the packages array are accepted.
     */
    private val nullableListOfNullablePackageAdapter:
            JsonAdapter<List<InfoFullResponse.Package?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            InfoFullResponse.Package::class.java), emptySet(), "packages")

    /**
     * Caches the reflective constructor across calls. Volatile makes a constructor stored by one
     * thread visible to others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<InfoFullResponse>? = null
    override fun toString(): String = "GeneratedJsonAdapter(InfoFullResponse)"

    /**
     * Keys may arrive in any order and unknown keys are skipped. A repeated key overwrites the
     * earlier value. A key given as JSON null still clears its bit and therefore yields null,
     * while an absent key keeps its bit set and yields the constructor's default.
     */
    override fun fromJson(reader: JsonReader): InfoFullResponse {
        var countries: List<List<Any>>? = null
        var defaultAcl: InfoFullResponse.DefaultAcl? = null
        var remain: String? = null
        var price: String? = null
        var account: String? = null
        var platform: String? = null
        var skype: String? = null
        var infoplayPauseInterval: Int? = null
        var hasPhoneAccount: Boolean? = null
        var www: String? = null
        var login: String? = null
        var myInfoplay: InfoFullResponse.MyInfoplay? = null
        var ticker: String? = null
        var statusInterval: Int? = null
        var region: Int? = null
        var vod: String? = null
        var fwVersion: String? = null
        var payment: InfoFullResponse.Payment? = null
        var advertisement: InfoFullResponse.Advertisement? = null
        var background: String? = null
        var bg: String? = null
        var messageInterval: Int? = null
        var advertisements: List<List<Any>>? = null
        var defaultEpgImage: String? = null
        var fwUrl: String? = null
        var backgroundAndroid: String? = null
        var support: String? = null
        var reloadInterval: Int? = null
        var email: String? = null
        var expire: String? = null
        var logo: String? = null
        var packages: List<InfoFullResponse.Package?>? = null
        var logo2: String? = null
        var infoplayInterval: Int? = null
        // -1 has all 32 bits set, so every property starts out as "use default". mask0 covers
        // properties 0 to 31 and mask1 covers 32 and 33.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the options index of the next name, or -1 when the name is not in
            // the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value must be consumed so that the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    countries = nullableListOfListOfAnyAdapter.fromJson(reader)
                    // 0xFFFFFFFE is all ones except bit 0, so the and-operation marks countries,
                    // parameter 0, as supplied.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    defaultAcl = nullableDefaultAclAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    remain = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    account = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    skype = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    infoplayPauseInterval = nullableIntAdapter.fromJson(reader)
                    // Index 7 clears bit 7: 0xFFFFFF7F lacks only the 0x80 bit, so
                    // infoplayPauseInterval is passed as read.
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    hasPhoneAccount = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    www = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    login = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    myInfoplay = nullableMyInfoplayAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    ticker = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    statusInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    region = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    vod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    fwVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    payment = nullablePaymentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    advertisement = nullableAdvertisementAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    background = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    bg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }
                21 -> {
                    messageInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFDFFFFF.toInt()
                }
                22 -> {
                    // advertisements reuses the list-of-lists delegate used for countries but
                    // clears its own bit 22.
                    advertisements = nullableListOfListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFBFFFFF.toInt()
                }
                23 -> {
                    defaultEpgImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFF7FFFFF.toInt()
                }
                24 -> {
                    fwUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFEFFFFFF.toInt()
                }
                25 -> {
                    backgroundAndroid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFDFFFFFF.toInt()
                }
                26 -> {
                    support = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFBFFFFFF.toInt()
                }
                27 -> {
                    reloadInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xF7FFFFFF.toInt()
                }
                28 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xEFFFFFFF.toInt()
                }
                29 -> {
                    expire = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xDFFFFFFF.toInt()
                }
                30 -> {
                    logo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xBFFFFFFF.toInt()
                }
                31 -> {
                    packages = nullableListOfNullablePackageAdapter.fromJson(reader)
                    // Index 31 takes the top (sign) bit, the last bit mask0 can hold.
                    mask0 = mask0 and 0x7FFFFFFF.toInt()
                }
                32 -> {
                    logo2 = nullableStringAdapter.fromJson(reader)
                    // Index 32 no longer fits in mask0, so logo2 clears bit 0 of mask1, and
                    // infoplayInterval below clears bit 1.
                    mask1 = mask1 and 0xFFFFFFFE.toInt()
                }
                33 -> {
                    infoplayInterval = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types mirror the 34 properties in declaration order, using boxed Integer
        // and Boolean to match the nullable parameters, followed by two primitive ints for the
        // masks and the marker type. This is the constructor variant that applies default values
        // for parameters whose mask bit is set.
        val localConstructor: Constructor<InfoFullResponse> = this.constructorRef
            ?: InfoFullResponse::class.java.getDeclaredConstructor(List::class.java,
            InfoFullResponse.DefaultAcl::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java,
            InfoFullResponse.MyInfoplay::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, String::class.java,
            InfoFullResponse.Payment::class.java, InfoFullResponse.Advertisement::class.java,
            String::class.java, String::class.java, Int::class.javaObjectType, List::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
            List::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Storing the constructor means getDeclaredConstructor runs only on the first decode.
            this.constructorRef = it
        }
        // The arguments follow the same order as the looked-up types, and the trailing null fills
        // the marker slot. Example: if only price (index 3) and logo2 (index 32) were present,
        // mask0 ends as 0xFFFFFFF7 and mask1 as 0xFFFFFFFE, so every other parameter takes its
        // default value.
        return localConstructor.newInstance(countries, defaultAcl, remain, price, account, platform,
            skype, infoplayPauseInterval, hasPhoneAccount, www, login, myInfoplay, ticker,
            statusInterval, region, vod, fwVersion, payment, advertisement, background, bg,
            messageInterval, advertisements, defaultEpgImage, fwUrl, backgroundAndroid, support,
            reloadInterval, email, expire, logo, packages, logo2, infoplayInterval, mask0, mask1,
            null)
    }

    /**
     * Rejects a null value outright, so callers must wrap this adapter with nullSafe to encode
     * nullable values. Every key is written in options order. Null properties are passed to their
     * delegates as null, and whether those names then appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: InfoFullResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("countries")
        nullableListOfListOfAnyAdapter.toJson(writer, value.countries)
        writer.name("defaultAcl")
        nullableDefaultAclAdapter.toJson(writer, value.defaultAcl)
        writer.name("remain")
        nullableStringAdapter.toJson(writer, value.remain)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("account")
        nullableStringAdapter.toJson(writer, value.account)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("skype")
        nullableStringAdapter.toJson(writer, value.skype)
        writer.name("infoplayPauseInterval")
        nullableIntAdapter.toJson(writer, value.infoplayPauseInterval)
        // The property is written under has_phone_account, the same name fromJson reads at index
        // 8, so encoded output decodes back to the same value.
        writer.name("has_phone_account")
        nullableBooleanAdapter.toJson(writer, value.hasPhoneAccount)
        writer.name("www")
        nullableStringAdapter.toJson(writer, value.www)
        writer.name("login")
        nullableStringAdapter.toJson(writer, value.login)
        writer.name("myInfoplay")
        nullableMyInfoplayAdapter.toJson(writer, value.myInfoplay)
        writer.name("ticker")
        nullableStringAdapter.toJson(writer, value.ticker)
        writer.name("statusInterval")
        nullableIntAdapter.toJson(writer, value.statusInterval)
        writer.name("region")
        nullableIntAdapter.toJson(writer, value.region)
        writer.name("vod")
        nullableStringAdapter.toJson(writer, value.vod)
        writer.name("fwVersion")
        nullableStringAdapter.toJson(writer, value.fwVersion)
        writer.name("payment")
        nullablePaymentAdapter.toJson(writer, value.payment)
        writer.name("advertisement")
        nullableAdvertisementAdapter.toJson(writer, value.advertisement)
        writer.name("background")
        nullableStringAdapter.toJson(writer, value.background)
        writer.name("bg")
        nullableStringAdapter.toJson(writer, value.bg)
        writer.name("messageInterval")
        nullableIntAdapter.toJson(writer, value.messageInterval)
        writer.name("advertisements")
        nullableListOfListOfAnyAdapter.toJson(writer, value.advertisements)
        writer.name("defaultEpgImage")
        nullableStringAdapter.toJson(writer, value.defaultEpgImage)
        // fw_url and background_android below likewise use the JSON spellings from the options
        // table rather than the property names.
        writer.name("fw_url")
        nullableStringAdapter.toJson(writer, value.fwUrl)
        writer.name("background_android")
        nullableStringAdapter.toJson(writer, value.backgroundAndroid)
        writer.name("support")
        nullableStringAdapter.toJson(writer, value.support)
        writer.name("reloadInterval")
        nullableIntAdapter.toJson(writer, value.reloadInterval)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("expire")
        nullableStringAdapter.toJson(writer, value.expire)
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value.logo)
        writer.name("packages")
        nullableListOfNullablePackageAdapter.toJson(writer, value.packages)
        writer.name("logo2")
        nullableStringAdapter.toJson(writer, value.logo2)
        writer.name("infoplayInterval")
        nullableIntAdapter.toJson(writer, value.infoplayInterval)
        writer.endObject()
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Canvas
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.measurement.internal.zzfw
import com.zenvelio.iptv.front.newuser.CodeVerificationActivity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

/** Create a [StringBuilder] from an initial string. */
fun builderOf(prefix: String): StringBuilder = StringBuilder().append(prefix)

/** Create a [StringBuilder] from a string and a char. */
fun builderWithChar(prefix: String, ch: Char): StringBuilder = StringBuilder().append(prefix).append(ch)

/** Create a [StringBuilder] from a prefix, an int, and a suffix. */
fun builderWithInt(prefix: String, value: Int, suffix: String): StringBuilder =
    StringBuilder().append(prefix).append(value).append(suffix)

/** Create a [StringBuilder] from a prefix, 2 ints, and 3 strings. */
@Suppress("LongParameterList")
fun builderWithIntsAndStrings(
    prefix: String, i1: Int, middle: String, i2: Int, suffix: String
): StringBuilder = StringBuilder().append(prefix).append(i1).append(middle).append(i2).append(suffix)

/** Create a [StringBuilder] from two strings. */
fun builderOfTwo(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)

/** Create a [StringBuilder] from three strings. */
fun builderOfThree(a: String, b: String, c: String): StringBuilder = StringBuilder().append(a).append(b).append(c)

/** Put a new empty [ArrayList] keyed by [key] and return it. */
fun putNewLinkedList(map: java.util.LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    // The map keeps the same list instance that is returned, so later additions through the result
    // show up under key. An existing entry for key is replaced.
    val list = arrayListOf<Any?>()
    map.put(key, list)
    return list
}

/**
 * Same as putNewLinkedList, but for any mutable map.
 */
fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = arrayListOf<Any?>()
    map[key] = list
    return list
}

/** Create a Moshi [JsonAdapter] for [type] without qualifier annotations. */
fun createAdapter(moshi: Moshi, type: Class<*>, label: String, @Suppress("UNUSED_PARAMETER") cls: String): JsonAdapter<*> {
    // label goes to Moshi unchanged; cls is ignored.
    val adapter = moshi.adapter<Any>(type, emptySet(), label)
    return adapter
}

/** Call [noImpl], which always throws. */
fun throwNoImpl(): KotlinNothingValueException {
    // Never returns; the return type only lets call sites use it as a value.
    noImpl()
}

/** Rethrow a failed [result], then create a new [Ref.IntRef]. */
fun intRefOf(result: Result<Any?>): Ref.IntRef {
    // A failed result throws here before any ref is created; the new ref starts at 0.
    result.throwOnFailure()
    return Ref.IntRef()
}

/** Rethrow a failed [result], then create a new [Ref.ObjectRef]. */
fun objectRefOf(result: Result<Any?>): Ref.ObjectRef<Any?> {
    // On success the new ref's element starts as null.
    result.throwOnFailure()
    return Ref.ObjectRef<Any?>()
}

/** Restore [canvas] to [checkpoint]; the marker arguments are not used. */
fun restoreCanvasInFinally(
    @Suppress("UNUSED_PARAMETER") startMarker: Int, canvas: Canvas, checkpoint: Int,
    @Suppress("UNUSED_PARAMETER") endMarker: Int
) {
    // Pops every save above checkpoint, so checkpoint should be a count from an earlier save on
    // this canvas.
    canvas.restoreToCount(checkpoint)
}

/** Put 4 entries (string key -> int value) into a HashMap. */
@Suppress("LongParameterList")
fun putFourEntries(
    value1: Int, map: HashMap<Any?, Any?>, key1: String,
    value2: Int, key2: String, value3: Int, key3: String, value4: Int, key4: String
) {
    // Values are stored as boxed Int. Keys are written in order, so a repeated key keeps the later
    // value: if key1 equals key4, value4 wins.
    map[key1] = value1
    map[key2] = value2
    map[key3] = value3
    map[key4] = value4
}

/** Cancel [channel] with [cause]; the marker arguments are not used. */
fun cancelConsumedInFinally(
    @Suppress("UNUSED_PARAMETER") startMarker: Int, channel: ReceiveChannel<*>, cause: Throwable?,
    @Suppress("UNUSED_PARAMETER") endMarker: Int
) {
    // A null cause cancels the channel without a failure cause.
    channel.cancelConsumed(cause)
}

/**
 * These three helpers differ only in the middle accessor: zzb, zze or zzk.
 */
fun zzfw.logMeasurementInfo(message: String) {
    zzat().zzb().zza(message)
}

fun zzfw.logMeasurementDebug(message: String) {
    zzat().zze().zza(message)
}

fun zzfw.logMeasurementError(message: String) {
    zzat().zzk().zza(message)
}

/** Show the string resource [resId] of this activity in a response dialog of [target]. */
fun CodeVerificationActivity.showStringResourceDialog(
    resId: Int, @Suppress("UNUSED_PARAMETER") message: String, target: CodeVerificationActivity
) {
    // The resource is resolved through this activity but shown in target's dialog; message is
    // ignored.
    val string = getString(resId)
    target.showResponseDialog(string)
}

fun CharSequence.applyToCharAt(index: Int, action: (Char) -> Any?): Any? {
    // An index outside 0 until length throws before action runs.
    return action(this[index])
}

fun logWarningWithIndex(message: String, index: Int, tag: String) {
    // index is appended as decimal text, e.g. "retry " and 3 give "retry 3".
    Log.w(tag, message + index)
}

fun logWarningAndroid(message: String, value: String, tag: String) {
    // Unlike its neighbours, this writes to android.util.Log, not the ExoPlayer Log wrapper.
    android.util.Log.w(tag, message + value)
}

fun logWarningWithSuffix(message: String, value: String, tag: String) {
    Log.w(tag, message + value)
}

fun Module.addDefinitionAndViewModel(definition: org.koin.core.definition.BeanDefinition<*>, viewModelDefinition: BeanDefinition<*>) {
    // Only definition is registered; only viewModelDefinition is flagged, after the registration.
    definitions.addDefinition(definition)
    viewModelDefinition.setIsViewModel()
}

/** Apply an action to a UByte element and return its result. */
fun UByteArray.applyToUByte(index: Int, action: (UByte) -> Any?): Any? {
    // An index outside the array throws before action runs.
    return action(this[index].toUByte())
}

/** Apply an action to a UInt element and return its result. */
fun UIntArray.applyToUInt(index: Int, action: (UInt) -> Any?): Any? {
    return action(this[index].toUInt())
}

/** Compute (a - b) * c + d. */
@Suppress("LongParameterList")
fun scaleOffset(baseOffset: Float, lastOffset: Float, scale: Float, defaultOffset: Float): Float {
    // Example: (10 - 4) * 2 + 1 = 13.
    return (baseOffset - lastOffset) * scale + defaultOffset
}

fun ULongArray.applyToULong(index: Int, action: (ULong) -> Any?): Any? {
    return action(this[index].toULong())
}

/** Compute (a * b) / c + d. */
@Suppress("LongParameterList")
fun scaleAndDivide(left: Int, multiplier: Int, divisor: Int, defaultOffset: Int): Int {
    // Integer math: the product can wrap before dividing, the division truncates toward zero, and
    // a zero divisor throws ArithmeticException. Example: 7 * 3 / 2 + 1 = 21 / 2 + 1 = 11.
    return left * multiplier / divisor + defaultOffset
}

fun UShortArray.applyToUShort(index: Int, action: (UShort) -> Any?): Any? {
    return action(this[index].toUShort())
}

/** StringBuilder with initial capacity: new SB(capacity).append(str).append(int).toString(). */
@Suppress("LongParameterList")
fun concatWithCapacity3(capacity: Int, str1: String, int1: Int): String =
    java.lang.StringBuilder(capacity).append(str1).append(int1).toString()

/** StringBuilder with capacity5: new SB(capacity).append(s1).append(i1).append(s2).append(i2).toString(). */
@Suppress("LongParameterList")
fun concatWithCapacity5(capacity: Int, str1: String, int1: Int, str2: String, int2: Int): String =
    java.lang.StringBuilder(capacity).append(str1).append(int1).append(str2).append(int2).toString()

/** Appends the recycler view's exception label to the SB and returns toString. */
@Suppress("LongParameterList")
fun RecyclerView.appendExceptionLabel(builder: StringBuilder): String {
    // builder is changed in place, so the caller's builder keeps the appended label.
    builder.append(exceptionLabel())
    return builder.toString()
}

/** Appends the class simpleName, [left], the simpleName again and [right] to the SB and returns toString. */
@Suppress("LongParameterList")
fun java.lang.Class<*>.appendSimpleNames(
    builder: StringBuilder,
    left: String,
    right: String,
): String {
    // simpleName is empty for anonymous classes, so the output can start directly with left.
    builder.append(simpleName)
    builder.append(left)
    builder.append(simpleName)
    builder.append(right)
    return builder.toString()
}

/** Simple string + int concatenation. */
fun concatWithInt(str: String, value: Int): String = str + value

/** String + int + string concatenation. */
fun concatIntBetween(str1: String, int1: Int, str2: String): String = str1 + int1 + str2

/** String + int + string + int concatenation. */
@Suppress("LongParameterList")
fun concatIntsAndStrings(str1: String, intVal: Int, str2: String, int2: Int): String =
    str1 + intVal + str2 + int2

/** Simple string + long concatenation. */
fun concatWithLong(str: String, value: Long): String = str + value

/** String + long + string concatenation. */
fun concatLongBetween(str1: String, longVal: Long, str2: String): String = str1 + longVal + str2

/** Simple string + Uri concatenation. */
fun concatWithUri(str: String, uri: Uri): String = str + uri

/** (str.hashCode() + left) * right */
@Suppress("LongParameterList")
fun scaledHashCode(str: String, left: Int, multiplier: Int): Int {
    // Overflow wraps silently. Example: "a".hashCode() is 97, so (97 + 1) * 31 = 3038.
    return (str.hashCode() + left) * multiplier
}

/** Simple string + Fragment + string concatenation. */
fun concatFragment(str1: String, fragment: Fragment, str2: String): String = str1 + fragment + str2

/** Simple string + object concatenation. */
fun concatObject(str: String, obj: Any?): String = str + obj

/** Simple string + string concatenation. */
fun concatTwo(str1: String, str2: String): String = str1 + str2

/** String + string + char concatenation. */
@Suppress("LongParameterList")
fun concatWithChar(str1: String, str2: String, ch: Char): String = str1 + str2 + ch

/** Triple string concatenation. */
fun concatThree(str1: String, str2: String, str3: String): String = str1 + str2 + str3

/** Simple string + Type concatenation. */
@Suppress("LongParameterList")
fun concatType(tag: String, type: Type): String = tag + type

/** appendInt(StringBuilder, Int, String) -> [String] */
@Suppress("LongParameterList")
fun StringBuilder.appendIntAndString(int1: Int, str1: String): String {
    this.append(int1)
    this.append(str1)
    return this.toString()
}

/** appendLong(StringBuilder, Long, String) -> [String] */
@Suppress("LongParameterList")
fun StringBuilder.appendLongAndString(long1: Long, str1: String): String {
    this.append(long1)
    this.append(str1)
    return this.toString()
}

/** appendString(StringBuilder, String, String) -> [String] */
@Suppress("LongParameterList")
fun StringBuilder.appendTwoStrings(str1: String, str2: String): String {
    this.append(str1)
    this.append(str2)
    return this.toString()
}

/** appendString(StringBuilder, String, String, String) -> [String] */
@Suppress("LongParameterList")
fun StringBuilder.appendThreeStrings(str1: String, str2: String, str3: String): String {
    this.append(str1)
    this.append(str2)
    this.append(str3)
    return this.toString()
}

fun UInt.addToUInt(value: Int): UInt {
    // A negative value converts to a large UInt and the sum wraps, so it acts as subtraction: 5u
    // with -1 gives 4u.
    return this + value.toUInt()
}

fun Array<out Any?>.formatArgs(count: Int, format: String, @Suppress("UNUSED_PARAMETER") message: String): String {
    // Only the first count elements are format arguments. A count larger than the array pads with
    // nulls, printed as "null"; a negative count throws. Uses the default locale.
    return java.lang.String.format(format, *java.util.Arrays.copyOf(this, count))!!
}

/** Create a [StringBuilder] from a single char. */
fun builderOfChar(ch: Char): StringBuilder = StringBuilder().append(ch)

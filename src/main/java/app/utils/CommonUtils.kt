/*
 * Top-level helpers, compiled into a JVM class named CommonUtils, that build strings, compute
 * small numeric formulas, check parameters for null before reading lengths or iterators, fill
 * maps, forward messages to Android, ExoPlayer and measurement loggers, and act on Android views,
 * dialogs, intents and Realm proxies. The functions share no state and need no call order; each
 * works only on its arguments. Several of them change the StringBuilder, StringBuffer or map they
 * are given, so the caller sees those changes after the call.
 */
@file:JvmName("CommonUtils")
package app.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.JsonReader
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.norlabex.cat.fcd.player.activity.home.HomeTVActivity
import com.norlabex.cat.fcd.player.activity.settings.ParentalControlActivity
import com.norlabex.cat.fcd.player.model.Configuration
import com.norlabex.cat.fcd.player.model.ExternalAppModel
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzge

import es.dmoral.toasty.Toasty

import io.realm.ProxyState
import io.realm.internal.RealmObjectProxy

import java.io.File
import java.io.IOException

import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics
import kotlin.math.cos
import kotlin.math.sin

import kotlinx.coroutines.flow.noImpl

import org.xmlpull.mxp1.MXParser

fun concatTwo(first: String, second: String): String = first + second

/**
 * StringBuffer is synchronized but gives the same text as concatThree for the same arguments.
 */
fun concatThreeViaBuffer(first: String, second: String, third: String): String = StringBuffer().append(first).append(second).append(third).toString()

fun concatThree(first: String, second: String, third: String): String = first + second + third

/**
 * The builder keeps the appended text, and the returned string includes anything already in it: a
 * builder holding "id=", with 7 and ';', returns "id=7;".
 */
fun appendIntAndChar(builder: StringBuilder, number: Int, suffix: Char): String = builder.append(number).append(suffix).toString()

fun appendIntAndString(builder: StringBuilder, number: Int, suffix: String): String = builder.append(number).append(suffix).toString()

fun appendLongAndString(builder: StringBuilder, number: Long, suffix: String): String = builder.append(number).append(suffix).toString()

fun appendObjectAndString(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()

fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String = builder.append(first).append(second).toString()

/**
 * Integer math multiplies before dividing and truncates toward zero: value 7, multiplier 3,
 * divisor 2, offset 1 gives 21 / 2 = 10, plus 1 = 11. A divisor of zero throws
 * ArithmeticException.
 */
fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int = (value * multiplier) / divisor + offset

fun appendThreeStrings(builder: StringBuilder, first: String, second: String, third: String): String = builder.append(first).append(second).append(third).toString()

fun appendFourStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String = builder.append(first).append(second).append(third).append(fourth).toString()

fun appendParsedChar(parser: MXParser, ch: Char, buffer: StringBuffer): String = buffer.append(parser.q(ch)).toString()

fun newStringBuffer(text: String): StringBuffer = StringBuffer().append(text)

fun newStringBuilderFromChar(ch: Char): StringBuilder = StringBuilder().append(ch)

fun newStringBuilder(text: String): StringBuilder = StringBuilder().append(text)

/**
 * Returns the builder instead of a string so the caller can keep appending.
 */
fun buildStringBuilderIntString(prefix: String, number: Int, suffix: String): StringBuilder = StringBuilder().append(prefix).append(number).append(suffix)

/**
 * For example "w=", 3, ", h=", 4, ";" builds "w=3, h=4;".
 */
fun buildStringBuilderFiveParts(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder = StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix)

fun buildStringBuilderLongString(prefix: String, number: Long, suffix: String): StringBuilder = StringBuilder().append(prefix).append(number).append(suffix)

fun buildStringBuilderTwo(first: String, second: String): StringBuilder = StringBuilder().append(first).append(second)

/**
 * Both arguments must be non-null. checkNotNullParameter throws NullPointerException, naming the
 * parameter by the given string, before the length is read.
 */
fun checkedLength(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return sequence!!.length
}

fun newStringBuilderThree(first: String, second: String, third: String): StringBuilder = StringBuilder().append(first).append(second).append(third)

/**
 * Any list already stored under the key is replaced. The caller fills the returned list, and the
 * map sees those additions because it holds the same instance. A new key goes last in the
 * LinkedHashMap's order, while an existing key keeps its position.
 */
fun putNewListLinked(map: LinkedHashMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map[key] = list
    return list
}

fun putNewListInMap(map: MutableMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map[key] = list
    return list
}

/**
 * Same null checks as checkedLength, for an Iterable.
 */
fun iteratorOfIterable(iterable: Iterable<*>?, iterableName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(iterable, iterableName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return iterable!!.iterator()
}

fun iteratorOfSequence(sequence: Sequence<*>?, sequenceName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return sequence!!.iterator()
}

fun noImplementation(): KotlinNothingValueException {
    noImpl()
    return KotlinNothingValueException()
}

/**
 * The angle is in radians: angle 0, scale 2, base 5 gives 5 - 1 * 2 = 3.
 */
fun subtractCosine(angle: Double, scale: Double, base: Double): Double = base - cos(angle) * scale

/**
 * Both ends are included, so (1, 3) yields 1, 2, 3, and a start above the end yields nothing.
 */
fun intRangeIterator(start: Int, endInclusive: Int): IntIterator {
    return IntRange(start, endInclusive).iterator()
}

/**
 * The angle is in radians: angle π/2, scale 4, offset 1 gives 4 + 1 = 5.
 */
fun sinMultiplyAdd(angle: Double, scale: Double, offset: Double): Double = sin(angle) * scale + offset

// The markers delimit an inlined finally block around the canvas restore.
fun restoreCanvasCount(finallyStartMarker: Int, canvas: Canvas, saveCount: Int, finallyEndMarker: Int) {
    InlineMarker.finallyStart(finallyStartMarker)
    // Pops every save above saveCount, which should be a value returned by canvas.save(). Android
    // rejects counts below 1.
    canvas.restoreToCount(saveCount)
    InlineMarker.finallyEnd(finallyEndMarker)
}

@Throws(IOException::class)
fun skipAndIllegalArgument(reader: JsonReader, message: String): IllegalArgumentException {
    reader.skipValue()
    return IllegalArgumentException(message)
}

fun logWarningWithCapacity(capacity: Int, message: String, number: Int, tag: String) {
    // The capacity only sizes the builder at first, and the builder grows as needed. The number
    // follows the message directly, so "count=" and 5 log "count=5".
    Log.w(tag, StringBuilder(capacity).append(message).append(number).toString())
}

fun getListItemAfterCheck(operation: zzbl, expectedSize: Int, list: List<Any?>, index: Int): Any? {
    zzh.zzh(operation.name, expectedSize, list)
    // zzh.zzh is called with the operation name, expected size and list before indexing. An index
    // outside the list throws IndexOutOfBoundsException.
    return list[index]
}

/**
 * Values come before their keys in the parameters. Entries go in the order first to fourth, so a
 * repeated key keeps the later value.
 */
fun putFourEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String, thirdValue: Int, thirdKey: String, fourthValue: Int, fourthKey: String) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
    map.put(thirdKey, thirdValue)
    map.put(fourthKey, fourthValue)
}

fun invokeOnCharAt(sequence: CharSequence, index: Int, function: Function1<Char, *>): Any? = function.invoke(sequence[index])

/**
 * Int arithmetic wraps on overflow: "a" hashes to 97, so offset 3 and multiplier 2 give 200.
 */
fun hashScaled(text: String, offset: Int, multiplier: Int): Int = (text.hashCode() + offset) * multiplier

/**
 * The element is passed as an unsigned value, so a stored 255 arrives as 255u, not -1.
 */
fun invokeOnUByte(bytes: UByteArray, index: Int, function: Function1<UByte, *>): Any? = function.invoke(bytes[index])

fun setDialogUiVisibility(dialog: AlertDialog, visibility: Int) {
    // Needs a dialog whose window exists, because the !! throws NullPointerException otherwise.
    dialog.window!!.decorView.systemUiVisibility = visibility
}

fun invokeOnUInt(ints: UIntArray, index: Int, function: Function1<UInt, *>): Any? = function.invoke(ints[index])

fun showWarningToast(activity: ParentalControlActivity, messageRes: Int, context: ParentalControlActivity) {
    // The first activity resolves the string resource, and the second is the context the toast is
    // shown in.
    Toasty.warning(context, activity.getString(messageRes)).show()
}

fun invokeOnULong(longs: ULongArray, index: Int, function: Function1<ULong, *>): Any? = function.invoke(longs[index])

fun launchPackage(model: ExternalAppModel, packageManager: PackageManager, activity: HomeTVActivity) {
    // getLaunchIntentForPackage returns null for a package with no launch activity, and in that
    // case nothing is started.
    packageManager.getLaunchIntentForPackage(model.package_name)?.let { activity.startActivity(it) }
}

fun invokeOnUShort(shorts: UShortArray, index: Int, function: Function1<UShort, *>): Any? = function.invoke(shorts[index])

fun logMeasurementInfo(service: zzge, message: String) {
    // The three measurement loggers differ only in which accessor they take from zzay(): zzd here,
    // zzj and zzk below.
    service.zzay().zzd().zza(message)
}

fun buildStringWithCapacity(capacity: Int, text: String, number: Int): String = StringBuilder(capacity).append(text).append(number).toString()

fun logMeasurementWarning(service: zzge, message: String) {
    service.zzay().zzj().zza(message)
}

/**
 * For example capacity 16, "x=", 1, ",y=", 2 gives "x=1,y=2".
 */
fun buildStringWithCapacityFive(capacity: Int, prefix: String, first: Int, middle: String, second: Int): String = StringBuilder(capacity).append(prefix).append(first).append(middle).append(second).toString()

fun logMeasurementError(service: zzge, message: String) {
    service.zzay().zzk().zza(message)
}

fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String = builder.append(view.exceptionLabel()).toString()

fun logExoWarning(message: String, number: Int, tag: String) {
    // No separator is added: "retry " and 2 log "retry 2".
    com.google.android.exoplayer2.util.Log.w(tag, message + number)
}

/**
 * Maps value linearly around origin: value 5, origin 2, scale 10, offset 1 gives 3 * 10 + 1 = 31.
 */
fun scaleFloatOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

fun logExoWarningConcat(message: String, detail: String, tag: String) {
    com.google.android.exoplayer2.util.Log.w(tag, message + detail)
}

/**
 * Backticks are needed because these accessor names contain '$'. The result is the name of the
 * table holding the proxy's row.
 */
fun realmTableName(state: ProxyState<*>): String = state.`getRow$realm`().table.name

fun appendStringCharString(builder: StringBuilder, first: String, separator: Char, second: String) {
    builder.append(first).append(separator).append(second)
}

/**
 * Reads the file path of the Realm instance that owns the proxy's object.
 */
fun realmPath(proxy: RealmObjectProxy): String? = proxy.`realmGet$proxyState`().`getRealm$realm`().path

fun appendStringsToBuilder(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first).append(second).append(third).append(fourth)
}

fun appendClassName(type: Class<*>, builder: StringBuilder): String = builder.append(type.name).toString()

/**
 * A negative delta keeps its bits when converted, so adding -1 adds 4294967295 and wraps: 5u with
 * -1 gives 4u.
 */
fun addUInt(value: UInt, delta: Int): UInt = value + delta.toUInt()

fun concatStringInt(text: String, number: Int): String = text + number

/**
 * Case is ignored, so "Abc" matches "aBC".
 */
fun textEqualsIgnoreCase(editText: EditText, expected: String): Boolean = expected.equals(editText.text.toString(), ignoreCase = true)

fun concatStringIntString(prefix: String, number: Int, suffix: String): String = prefix + number + suffix

/**
 * addFlags ORs the flags into the new intent and returns that same intent.
 */
fun newIntentWithFlags(action: String, flags: Int): Intent = Intent(action).addFlags(flags)

fun concatStringIntStringInt(prefix: String, first: Int, middle: String, second: Int): String = prefix + first + middle + second

fun applyBackgroundAndFind(configuration: Configuration, background: View, parent: View, viewId: Int): View {
    // The background is set before the view lookup. Color.parseColor throws
    // IllegalArgumentException for a color string it cannot parse.
    background.setBackgroundColor(Color.parseColor(configuration.backgroundColor))
    return parent.findViewById(viewId)
}

fun concatStringLong(text: String, number: Long): String = text + number

fun concatStringLongString(prefix: String, number: Long, suffix: String): String = prefix + number + suffix

/**
 * The Uri, Fragment and File variants use each object's toString(); for a File that is its path.
 */
fun concatUri(text: String, uri: Uri): String = text + uri

fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String = prefix + fragment + suffix

/**
 * The sum wraps on Int overflow.
 */
fun sumFour(first: Int, second: Int, third: Int, fourth: Int): Int = first + second + third + fourth

fun concatFile(text: String, file: File): String = text + file

fun concatStringsViaBuffer(first: String, second: String): String = StringBuffer().append(first).append(second).toString()

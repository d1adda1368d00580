/*
 * Shared helpers for an Android hiking app. They turn measurements, durations and dates into
 * localized text through string and plural resources, and map activity, feature and tag values to
 * pairs of string and drawable ids. Other helpers build intents, adjust views, check preconditions
 * and snapshot a TLS session into an OkHttp Handshake. The Parcel writers add fields one at a
 * time: fixed-size writers emit a header with the size packed into it, while variable-size writers
 * call beginVariableData, write the payload, then call finishVariableData to patch in the length,
 * and that order must be kept.
 */
@file:JvmName("HikeUtils")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.backpack.sync

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.cert.Certificate
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.Date
import java.util.Objects

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

import kotlin.math.ceil
import kotlin.math.min
import kotlin.reflect.KClass

import androidx.work.Data
import android.os.Handler
import app.errors.ForbiddenException
import app.errors.NetworkException
import app.errors.NoConnectionException
import app.errors.ReportSubmitException
import androidx.work.impl.model.WorkSpec
import j2.i_2
import com.squareup.picasso.Picasso
import org.oblarel.R
import org.oblarel.data.ActivityType
import org.oblarel.data.HikeStatistics
import org.oblarel.data.KeyValue
import org.oblarel.data.SelectableOption
import org.oblarel.data.TrailFeature
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import okhttp3.internal.immutableListOf
import kotlin.collections.builders.SetBuilder
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import app.util.StringUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableCollection

/**
 * Snapshots a finished SSLSession as an OkHttp Handshake. A missing cipher suite or protocol
 * throws IllegalStateException, while the NULL cipher suites or protocol "NONE" throw IOException
 * because no real negotiation took place.
 */
fun handshake(sslSocket: SSLSession): Handshake {
    var peerCertificates: List<Certificate>
    val cipherSuiteString = sslSocket.cipherSuite ?: throw IllegalStateException("cipherSuite == null".toString())
    if ("SSL_NULL_WITH_NULL_NULL" == cipherSuiteString || "TLS_NULL_WITH_NULL_NULL" == cipherSuiteString) {
        throw IOException("cipherSuite == $cipherSuiteString")
    }
    val cipherSuite: CipherSuite = CipherSuite.forJavaName(cipherSuiteString)
    val tlsVersionString = sslSocket.protocol ?: throw IllegalStateException("tlsVersion == null".toString())
    if ("NONE" == tlsVersionString) {
        throw IOException("tlsVersion == NONE")
    }
    val tlsVersion: TlsVersion = TlsVersion.forJavaName(tlsVersionString)
    // Peer certificates are read once here; an unverified peer throws SSLPeerUnverifiedException,
    // which is treated as having no peer certificates rather than as a failure.
    try {
        peerCertificates = sslSocket.peerCertificates?.let { immutableListOf(*it) } ?: emptyList()
    } catch (_: SSLPeerUnverifiedException) {
        peerCertificates = emptyList()
    }

    // The trailing lambda supplies the peer certificates, returning the list captured above
    // without touching the session again.
    return Handshake(
        tlsVersion,
        cipherSuite,
        sslSocket.localCertificates?.let { immutableListOf(*it) } ?: emptyList(),
    ) { peerCertificates }
}

/**
 * Returns this element only when its key matches, otherwise null, so a single element acts as a
 * one-entry context lookup.
 */
fun CoroutineContext.Element.filterByKey(key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    takeIf { it.key == key }

var cachedNames: Array<String>? = null
@JvmField var cachedIndex = -1

/**
 * Creates an OkHttp disk cache in a subdirectory of the app cache directory, with code as the
 * maximum size in bytes. It returns null when the directory neither exists nor can be made.
 */
fun createCacheDir(
    code: Int,
    context: Context,
    string: String
): Cache? {
    val cacheDir = File(context.cacheDir, string)
    // mkdir creates only the last path element, so a nested name whose parent directories are
    // missing yields null.
    if (cacheDir.exists() || cacheDir.mkdir()) {
        return Cache(cacheDir, code.toLong())
    } else {
        return null
    }
}

/**
 * Null shows the unknown text. Otherwise the plural form comes from the truncated integer while
 * the float stays the format argument; for example, 1.7 selects the form for 1.
 */
fun Context.formatGainUnit(gainFeet: Float?): String =
    if (gainFeet == null) {
        getString(R.string.hike_statistics_unknown)
    } else {
        this.resources.getQuantityString(R.plurals.gain_unit, gainFeet.toInt(), gainFeet)
    }

/**
 * Uses the same plural rule as formatGainUnit: the truncated value picks the form and the exact
 * float is formatted.
 */
fun FragmentActivity.formatFeetUnit(numFeet: Float?): String =
    if (numFeet == null) {
        getString(R.string.hike_statistics_unknown)
    } else {
        this.resources.getQuantityString(R.plurals.feet_unit, numFeet.toInt(), numFeet)
    }

/**
 * Maps each activity to a pair of description string id and drawable id, in input order. Types
 * without a case fall to -1 and are dropped, so the result can be shorter than the input, and
 * duplicate inputs give duplicate pairs.
 */
fun List<ActivityType>.getFeatureIcons(): ArrayList<Pair<Int, Int>> {
    val result = ArrayList<Pair<Int, Int>>()
    for (activity in this) {
        val (descriptionId, iconId) = when (activity) {
            ActivityType.Coast ->
                R.string.hike_feature_coast to R.drawable.coast

            ActivityType.Rivers ->
                R.string.hike_feature_rivers to R.drawable.rivers

            ActivityType.Lakes ->
                R.string.hike_feature_lakes to R.drawable.lakes

            ActivityType.Waterfalls ->
                R.string.hike_feature_waterfalls to R.drawable.waterfalls

            ActivityType.OldGrowth ->
                R.string.hike_feature_old_growth to R.drawable.old_growth

            ActivityType.Foliage ->
                R.string.hike_feature_fall_foliage to R.drawable.fall_foliage

            ActivityType.WildflowersMeadows ->
                R.string.hike_feature_wildflowers_meadows to
                    R.drawable.wildflowers_meadows

            ActivityType.Views ->
                R.string.hike_feature_mountain_views to R.drawable.mountain_views

            ActivityType.Summits ->
                R.string.hike_feature_summits to R.drawable.summits

            ActivityType.Wildlife ->
                R.string.hike_feature_wildlife to R.drawable.wildlife

            ActivityType.Ridges ->
                R.string.hike_feature_ridges_passes to R.drawable.ridges_passes

            ActivityType.Campsites ->
                R.string.hike_feature_established_campsites to
                    R.drawable.established_campsites

            else -> -1 to -1
        }
        if (descriptionId != -1 && iconId != -1) {
            result.add(Pair(descriptionId, iconId))
        }
    }
    return result
}

/**
 * Returns the boxed Java class for a primitive KClass, for example Int::class to
 * java.lang.Integer, so that isInstance checks against objects can succeed. Non-primitive classes
 * are returned unchanged, and void maps to Void.
 */
fun <T : Any> KClass<T>.toObjectClass(): Class<T> =
    when {
        !this.java.isPrimitive -> this.java

        else -> when (this.java.name) {
            "boolean" -> Boolean::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "void" -> Void::class.java
            else -> this.java
        }
    } as Class<T>

/**
 * Builds a one-line summary of a multi-select. With no selection it uses the label text, with one
 * selection it uses that option's label, and with more it uses a count. checkedItems needs at
 * least optionLabels.size entries, or indexing throws.
 */
fun Context.selectedSummary(
    label: String,
    optionLabels: List<String>,
    checkedItems: BooleanArray
): String {
    var selections = ArrayList<String>()
    for (i in 0..optionLabels.size - 1) {
        if (checkedItems.get(i)) {
            selections.add(optionLabels.get(i))
        }
    }
    var summary = ""
    if (selections.isEmpty()) {
        // Keeps the text before the first colon, so "Region: any" gives "Region"; a label without
        // a colon is used whole.
        val labelDisplayName = label.split(":".toRegex()).toTypedArray()[0]
        summary = getString(R.string.none_selected, labelDisplayName)
    } else if (selections.size == 1) {
        summary = selections.get(0)
    } else {
        summary = getString(R.string.many_selection, selections.size.toString())
    }
    return summary
}

/**
 * Null mileage gives the unknown text. Otherwise the formatted miles are combined with the type
 * through a format string, but only when the type is non-empty.
 */
fun Context.formatMileageWithType(
    mileageMiles: Float?,
    mileageType: String?,
): String {
    if (mileageMiles == null) return getString(R.string.hike_statistics_unknown)
    val mileageText = formatMiles(mileageMiles)
    return if (!StringUtils.isNullOrEmpty(mileageType)) {
        getString(
            R.string.hike_details_mileage_and_mileage_type_format, mileageText, mileageType
        )
    } else {
        mileageText
    }
}

/**
 * A null stats object gives the unknown text, and stats whose mileage is null reach the same text
 * through formatMileageWithType.
 */
fun Context.formatMileageOf(stats: HikeStatistics?) =
    stats?.let { formatMileageWithType(it.mileage, it.mileageType) }
        ?: getString(R.string.hike_statistics_unknown)

/**
 * The plural form comes from the truncated integer, while the exact float is passed as the format
 * argument.
 */
fun Context.formatMiles(miles: Float?): String =
    when {
        miles == null -> getString(R.string.hike_statistics_unknown)
        else -> {
            this.resources.getQuantityString(R.plurals.miles_unit, miles.toInt(), miles)
        }
    }

/**
 * Checks run top to bottom and the first match decides. A NetworkException that carries errors
 * shows its own message ahead of the generic network text, and null or any other exception gets
 * error_connecting.
 */
fun Context.errorMessage(exception: Exception?): String {
    return when {
        exception is ForbiddenException -> getString(R.string.error_network_forbidden)
        exception is NoConnectionException -> getString(R.string.error_no_network_connectivity)
        exception is ReportSubmitException -> getString(R.string.error_network_unauthorized)
        exception is NetworkException && !exception.errors.isNullOrEmpty() -> exception.errorMessage
        exception is NetworkException -> getString(R.string.error_network_io_exception)

        else -> getString(R.string.error_connecting)
    }
}

/**
 * Returns an empty string for a null location or an empty value, otherwise the formatted location
 * title.
 */
fun FragmentActivity.locationTitle(location: SelectableOption?): String {
    var title: String = ""
    if (location == null) return title
    if (!StringUtils.isNullOrEmpty(location.value))
        title += getString(R.string.hikes_title_location, location.value)
    return title
}

/**
 * Tags longer than 23 characters are truncated before API 26.
 */
fun makeLogTag(str: String): String {
    // The prefix is 9 characters long, so before API 26 only the first 14 characters of str
    // survive.
    return if (Build.VERSION.SDK_INT < 26) {
        val tag = "TRuntime." + str
        if (tag.length > 23) tag.substring(0, 23) else tag
    } else ("TRuntime." + str)
}

fun logDebug(arg: Any?, cls: String?, format: String) {
    // A null class name throws NullPointerException here. The isLoggable check skips formatting
    // whenever debug logging is off for the tag.
    val tag = makeLogTag(cls!!)
    if (Log.isLoggable(tag, Log.DEBUG)) {
        // Only one argument is supplied, so format should use at most one specifier.
        Log.d(tag, String.format(format, arg))
    }
}

fun logError(cls: String?, format: String, e: Exception?) {
    val tag = makeLogTag(cls!!)
    if (Log.isLoggable(tag, Log.ERROR)) {
        Log.e(tag, format, e)
    }
}

/**
 * Precedence is text first, then the checked flag, then the default title; a null location gives
 * an empty string.
 */
fun FragmentActivity.titleFor(location: SelectableOption?): String {
    var title: String = ""
    if (location == null) return title
    if (location.text != null) {
        title = getString(R.string.hikes_title_trip_report, location.text)
    } else if (location.checked) {
        title = getString(R.string.hikes_title_custom_search)
    } else {
        title = getString(R.string.hikes_title_default)
    }
    return title
}

/**
 * Matches each tag's value against known slugs, but pairs the tag's key with the icon. Unknown
 * slugs are skipped, and a null list gives an empty result.
 */
fun getActivityIcons(activityTags: List<KeyValue>?): ArrayList<Pair<String, Int>> {
    val result = ArrayList<Pair<String, Int>>()
    if (activityTags == null) return result
    for (activity in activityTags) {
        val key = activity.value
        val iconId = when (key) {
            "fall-foliage" -> R.drawable.fall_foliage
            "ripe-berries" -> R.drawable.ripe_berries
            "wildflowers-blooming" -> R.drawable.wildflowers_blooming
            "hiked-by-kids" -> R.drawable.hiked_with_kids
            "was-workparty" -> R.drawable.work_party
            "hiked-with-dog" -> R.drawable.hiked_with_a_dog
            else -> -1
        }
        if (iconId != -1) {
            result.add(Pair.create<String, Int>(activity.key, iconId))
        }
    }
    return result
}

/**
 * Uses the same mapping pattern as getFeatureIcons: features without a case become -1 and are left
 * out of the result.
 */
fun getFriendlyIcons(kidAndDogFriendly: List<TrailFeature>): ArrayList<Pair<Int, Int>> {
    val result = ArrayList<Pair<Int, Int>>()
    for (kidDog in kidAndDogFriendly) {
        val (descriptionId, iconId) = when (kidDog) {
            TrailFeature.KidFriendly -> {
                R.string.hike_details_kid_friendly_yes to R.drawable.good_for_kids
            }

            TrailFeature.DogFriendly -> {
                R.string.hike_details_dog_friendly_yes to R.drawable.dogs_allowed_on_leash
            }

            TrailFeature.DogNotAllowed -> {
                R.string.hike_details_dog_friendly_no to R.drawable.dogs_not_allowed
            }

            else -> -1 to -1
        }
        if (descriptionId != -1 && iconId != -1) {
            result.add(Pair(descriptionId, iconId))
        }
    }
    return result
}

fun checkNotEmpty(reference: String?) {
    // TextUtils.isEmpty treats both null and "" as empty; a whitespace-only string passes.
    if (TextUtils.isEmpty(reference)) {
        throw IllegalArgumentException("Given String is empty or null")
    }
}

/**
 * Both null gives true, exactly one null gives false, and otherwise the result is Kotlin equality,
 * which calls equals.
 */
fun equalsNullable(a: Any?, b: Any?) =
    (a == null && b == null) ||
        (a != null && b != null && a == b)


/**
 * checkIsMutable throws if the backing collection is already read-only, so marking the same
 * builder twice fails. The builder itself is returned, now frozen.
 */
fun mark(builder: SetBuilder<*>): SetBuilder<*> {
    val backing = builder.backing
    backing.checkIsMutable()
    backing.isReadOnly = true
    return builder
}

/**
 * Left-justifies the message in 22 columns so log lines align. The line is written at FINE level
 * to the TaskRunner logger, as queue name, padded message, then task name.
 */
fun logTask(task: Task, queue: TaskQueue, message: String) {
    val msgString = String.format("%-22s", message)
    val msgFullString = "${queue.name} $msgString: ${task.name}"
    TaskRunner.logger.fine(msgFullString)
}

/**
 * Splits the list into views of at most 25 elements. For example, 60 items give ceil(2.4) = 3
 * chunks covering 0–25, 25–50 and 50–60, and an empty list gives none.
 */
fun <T> partitionIntoChunks(list: List<T>): ArrayList<List<T>> {
    val parts: Int = ceil(list.size / 25.0).toInt()
    val result = ArrayList<List<T>>(parts)

    repeat(parts) { chunkIdx ->
        val start = chunkIdx * 25
        val end = min(start + 25, list.size)

        // subList returns views backed by the original list, so structurally changing that list
        // later invalidates these chunks.
        result.add(list.subList(start, end))
    }

    return result
}

/**
 * Throws unless the calling thread's looper is this handler's. The message names the expected
 * thread and either the actual thread or "null current looper" for a thread without one.
 */
fun Handler.checkCurrentLooper() {
    val currentLooper = Looper.myLooper()

    if (currentLooper != this.looper) {
        throw IllegalStateException(
            "Must be called on ${this.looper.thread.name} " +
                "thread, but got ${currentLooper
                    ?.run { this.thread.name }
                    ?: "null current looper"}."
        )
    }
}

@Throws(IOException::class)
fun File.readFileBytes(): ByteArray {
    // The array is sized from File.length truncated to Int, and filled by a single read call.
    val byteArray = ByteArray(length().toInt())
    val input: InputStream = BufferedInputStream(FileInputStream(this))
    try {
        val read = input.read(byteArray)
        // A read of -1 on a non-empty file raises EOFException; an empty file yields an empty
        // array, because reading into a zero-length array returns 0.
        if(read == -1) {
            throw EOFException("unexpected EOF")
        }
    } finally {
        closeQuietly(input)
    }
    return byteArray
}

/**
 * Works on a nullable receiver: null or empty gives null, otherwise the element at index 0.
 */
fun <T> List<T>?.firstOrNull(): T? {
    if (this != null && this.size > 0) {
        return this.get(0)
    } else return null
}

/**
 * Plain Java collections lack KMappedMarker and pass, and Kotlin-mapped collections pass only when
 * they also carry KMutableCollection. Anything else throws ClassCastException through throwCCE.
 */
val <T : AbstractCollection<*>> T.asMutableCollection: MutableCollection<*>
    get() {
        if (this !is KMappedMarker || this is KMutableCollection) {
            return this as MutableCollection<*>
        } else {
            this.throwCCE("kotlin.collections.MutableCollection")
        }
    }

/**
 * Builds a ClassCastException message from the runtime class name, or "null" for a null receiver.
 */
fun Any?.throwCCE(targetType: String): Nothing {
    val className: String = this?.let { it::class.java.name } ?: "null"
    throw ClassCastException("$className cannot be cast to $targetType")
}

/**
 * Compares byteCount bytes from each offset, and a count of 0 returns true. Callers must keep both
 * ranges in bounds, or indexing throws.
 */
fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) {
            return false
        }
    }
    return true
}

/**
 * Completes the task with the value when the status succeeded, otherwise with an ApiException
 * wrapping the status. A TaskCompletionSource can be completed only once.
 */
fun <T> resolveResult(status: Status, value: T, resolver: TaskCompletionSource<T>) {
    if (status.isSuccess) {
        resolver.setResult(value)
    } else {
        resolver.setException(ApiException(status))
    }
}

/**
 * Formats a nanosecond count as rounded seconds, milliseconds or microseconds. Each threshold is
 * where rounding would reach 1000 of the smaller unit: 999,499 gives 999 µs, while 999,500 moves
 * to the ms branch and gives 1 ms.
 */
fun Long.formatDuration(): String {
    val duration = this
    val res = when {
        duration <= -999500000 -> {
            // Integer division truncates toward zero, so subtracting half a unit rounds negative
            // values half away from zero; for example, -1,500,000,000 becomes -2,000,000,000 / 1e9
            // = -2 s.
            val roundedDuration = ((duration - 500000000) / 1000000000).toString() + " s "
            roundedDuration
        }
        duration <= -999500 -> {
            val roundedDuration = ((duration - 500000) / 1000000).toString() + " ms"
            roundedDuration
        }
        duration <= 0 -> {
            val roundedDuration = ((duration - 500) / 1000).toString() + " \u00b5s"
            roundedDuration
        }
        duration < 999500 -> {
            val roundedDuration = ((duration + 500) / 1000).toString() + " \u00b5s"
            roundedDuration
        }
        duration < 999500000 -> {
            // Adds half a millisecond before dividing; for example, 1,234,567 ns gives 1,734,567 /
            // 1,000,000 = 1 ms.
            val roundedDuration = ((duration + 500000) / 1000000).toString() + " ms"
            roundedDuration
        }
        else -> {
            val roundedDuration = ((duration + 500000000) / 1000000000).toString() + " s "
            roundedDuration
        }
    }
    // %6s right-aligns the text in at least six columns so durations line up.
    return String.format("%6s", res)
}

/**
 * Returns defaultDate when date is null. Otherwise it asks DateUtils for an abbreviated relative
 * date-time with day resolution, switching to absolute dates beyond 364 days, and keeps only the
 * part before the first comma, so "2 days ago, 3:15 PM" becomes "2 days ago".
 */
fun relativeDate(context: Context, date: Date?, defaultDate: String?): String? {
    var result = defaultDate

    if (date != null) {
        val dateStrings: Array<String> = DateUtils.getRelativeDateTimeString(
            context, date.time, DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS * 364, DateUtils.FORMAT_ABBREV_ALL
        ).toString().split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        val displayDate = dateStrings[0]

        if (displayDate != null) {
            val today = context.getString(R.string.today)
            result = when {
                // "0 days ago" is replaced with the localized "today" string; every other result
                // is trimmed of leading and trailing control and space characters.
                displayDate.equals("0 days ago", ignoreCase = true) -> today
                else -> dateStrings[0].trim { it <= ' ' }
            }
        }
    }
    return result
}

/**
 * A null receiver counts as empty.
 */
fun Collection<*>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

/**
 * A null view is ignored. GONE also removes the view from layout, unlike INVISIBLE.
 */
fun View?.setVisibleOrGone(visible: Boolean) {
    if (this == null)
        return

    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows a long snackbar anchored to the view, and does nothing for null. Snackbar.make needs a
 * view inside a hierarchy that has a suitable parent.
 */
fun View?.showLocationError() {
    this?.let {
        Snackbar.make(
            it,
            R.string.unable_to_obtain_location,
            Snackbar.LENGTH_LONG
        ).show()
    }
}

fun checkTrue(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

/**
 * Objects.equals handles nulls, so a null value finds the first null element. It returns the first
 * matching index, or -1.
 */
fun indexOf(array: Array<out Any?>, value: Any?): Int {
    for (i in array.indices) {
        if (Objects.equals(value, array[i])) {
            return i
        }
    }
    return -1
}

/**
 * Looks up this process by pid among running app processes. Lower importance values rank higher,
 * so <= FOREGROUND accepts only foreground or higher, and a missing service or list gives false.
 */
fun isAppInForeground(context: Context): Boolean {
    val pid = android.os.Process.myPid()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
        ?.run { runningAppProcesses }
        ?.let {
            for (processInfo in it) {
                if (processInfo.pid == pid &&
                    processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ) {
                    return true
                }
            }
        }
    return false
}

/**
 * When the text is null or empty, it shows message as the field's error and moves focus there. It
 * returns whether the field had text.
 */
fun TextView.validateNotEmpty(message: String?): Boolean {
    val isValid = !TextUtils.isEmpty(text)
    if (!isValid) {
        error = message
        requestFocus()
    }
    return isValid
}

/**
 * Shows the error on the selected item when that item is a TextView, and otherwise falls back to a
 * snackbar on the spinner. Focus moves to the spinner in both cases.
 */
fun Spinner.showSpinnerError(message: String) {
    val selectedView = selectedView
    if(selectedView is TextView) {
        selectedView.error = message
    } else {
        Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
    }
    requestFocus()
}

fun Context.openUri(uri: Uri) {
    val result = Intent(Intent.ACTION_VIEW, uri)
    // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own entry in recents; when no app can
    // handle the URI, a toast is shown instead of a crash.
    result.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    try {
        startActivity(result)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.error_activity_not_found, Toast.LENGTH_SHORT).show()
    }
}

fun Context.openInBrowser(uri: Uri) {
    val http = Intent(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(Uri.fromParts("http", "", null))
    // The real target carries the uri, while the selector holds only a bare http scheme. Apps that
    // match this uri but are not browsers are therefore excluded.
    val result = Intent(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(uri)
    // Restricts resolution to apps that can open web links.
    result.selector = http
    try {
        startActivity(result)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.error_activity_not_found, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Picasso's get() loads synchronously, so this must run off the main thread and can throw
 * IOException. The image is rotated by orientation degrees, then only ever scaled down, keeping
 * its aspect ratio, to fit inside 2048 by 2048.
 */
fun loadScaledBitmap(uri: Uri, orientation: Float): Bitmap {
    val bitmap = Picasso.get()
        .load(uri)
        .rotate(orientation)
        .resize(2048, 2048)
        .centerInside()
        .onlyScaleDown()
        .get()
    return bitmap
}

/**
 * Follows the minusKey contract for a single element: a matching key leaves an empty context, and
 * any other key leaves the element unchanged.
 */
fun CoroutineContext.Element.minusKeyOrSelf(key: CoroutineContext.Key<*>): CoroutineContext =
    if (this.key == key) EmptyCoroutineContext else this

/**
 * Applies the flag depth-first to the view and every descendant.
 */
fun setEnabledRecursively(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            setEnabledRecursively(view.getChildAt(i), enabled)
        }
    }
}

fun Throwable.addSuppressedIfDifferent(exception: Throwable) {
    // addSuppressed rejects self-suppression with IllegalArgumentException, so an exception
    // identical to the receiver is skipped.
    if (this !== exception) {
        this.addSuppressed(exception)
    }
}

fun requireImplementation(type: Class<*>, instance: Any) {
    // Passes when the instance's runtime class is type or a subtype of it; otherwise the message
    // names the instance's class and the simple name of type.
    if (!type.isAssignableFrom(instance.javaClass)) {
        throw IllegalStateException("${instance.javaClass} must implement ${type.simpleName}")
    }
}

/**
 * Workers with battery or storage constraints run through ConstraintTrackingWorker,
 * which receives the original worker class name as an input argument.
 */
fun tryDelegateConstrainedWorkSpec(workSpec: WorkSpec): WorkSpec {
    // Only specs that are not already delegated and that need battery-not-low or storage-not-low
    // are rewritten, so a spec is never wrapped twice.
    val constraints = workSpec.constraints
    val workerClassName = workSpec.workerClassName
    if (workerClassName != ConstraintTrackingWorker::class.java.name &&
        (constraints.requiresBatteryNotLow || constraints.requiresStorageNotLow)
    ) {
        // The original input is kept, and the real worker class name is added under the key
        // ConstraintTrackingWorker reads; copy leaves all other spec fields as they were.
        val newInputData = Data.Builder()
            .putAll(workSpec.input)
            .putString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", workerClassName)
            .build()
        return workSpec.copy(
            workerClassName = ConstraintTrackingWorker::class.java.name,
            input = newInputData
        )
    }
    return workSpec
}

// Fixed-size fields: field id in the low 16 bits, payload size in the high 16 bits.
fun writeBoolean(parcel: Parcel, id: Int, value: Boolean) {
    // The high bits hold 4, the byte size of the int that follows: 1 for true, 0 for false.
    parcel.writeInt(id or 0x40000)
    parcel.writeInt(if (value) 1 else 0)
}

fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?) {
    // A null bundle writes nothing at all, so the field id is simply absent from the parcel.
    if (bundle == null) {
        return
    }
    val start = beginVariableData(parcel, id)
    parcel.writeBundle(bundle)
    finishVariableData(parcel, start)
}

fun checkMainThread(message: String?) {
    // Throws with the given message when called from any thread other than the main thread.
    if (Looper.getMainLooper() != Looper.myLooper()) {
        throw IllegalStateException(message)
    }
}

fun writeIBinder(parcel: Parcel, id: Int, binder: IBinder?) {
    // A null binder is skipped in the same way, leaving the field out.
    if (binder == null) {
        return
    }
    val start = beginVariableData(parcel, id)
    parcel.writeStrongBinder(binder)
    finishVariableData(parcel, start)
}

fun writeInt(parcel: Parcel, id: Int, value: Int) {
    // Uses the same 4-byte header as writeBoolean, followed by the value.
    parcel.writeInt(id or 0x40000)
    parcel.writeInt(value)
}

fun checkNotEmptyWithMessage(message: String?, reference: String?) {
    // Null or "" throws with the caller's message.
    if (TextUtils.isEmpty(reference)) {
        throw IllegalArgumentException(message)
    }
}

fun writeLong(parcel: Parcel, id: Int, value: Long) {
    // The high bits hold 8, the byte size of the long.
    parcel.writeInt(id or 0x80000)
    parcel.writeLong(value)
}

fun checkNotMainThread(message: String?) {
    // Throws when called on the main thread.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        throw IllegalStateException(message)
    }
}

fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) {
    // The payload is written with the caller's flags between the begin and finish calls, so its
    // length is patched in afterwards.
    if (parcelable == null) {
        return
    }
    val start = beginVariableData(parcel, id)
    parcelable.writeToParcel(parcel, flags)
    finishVariableData(parcel, start)
}

fun writeString(parcel: Parcel, id: Int, value: String?) {
    // A null string writes nothing; otherwise the string is wrapped as variable-length data.
    if (value == null) {
        return
    }
    val start = beginVariableData(parcel, id)
    parcel.writeString(value)
    finishVariableData(parcel, start)
}

fun writeTypedArray(parcel: Parcel, id: Int, values: Array<out Parcelable?>?, flags: Int) {
    if (values == null) {
        return
    }
    // The array is written as a count followed by one entry per element: 0 for null, or a size and
    // payload for each present item.
    val start = beginVariableData(parcel, id)
    val length = values.size
    parcel.writeInt(length)
    for (i in 0 until length) {
        val parcelable = values[i]
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            writeTypedItemWithSize(parcel, parcelable, flags)
        }
    }
    finishVariableData(parcel, start)
}

fun writeTypedList(parcel: Parcel, id: Int, values: List<Parcelable?>?) {
    if (values == null) {
        return
    }
    // Same layout as writeTypedArray, but every item is written with flags 0.
    val start = beginVariableData(parcel, id)
    val size = values.size
    parcel.writeInt(size)
    for (i in 0 until size) {
        val parcelable = values[i]
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            writeTypedItemWithSize(parcel, parcelable, 0)
        }
    }
    finishVariableData(parcel, start)
}

// Writes a header with a size placeholder and returns the position where the payload starts.
fun beginVariableData(parcel: Parcel, id: Int): Int {
    // All high 16 bits are set instead of a size, so the real size goes in the following int,
    // which starts as 0.
    parcel.writeInt(id or 0xffff0000.toInt())
    parcel.writeInt(0)
    // The returned position is just after the placeholder, which finishVariableData later finds at
    // start - 4.
    return parcel.dataPosition()
}

fun callObjectMethod(
    target: j_2,
    name: q_2,
    scope: i_2,
    args: ArrayList<n_2>
): n_2 {
    // Calls the method named by name.i on target. When target reports that name, its value must be
    // h_2 and is invoked with scope and args; otherwise only "hasOwnProperty" is handled and any
    // other name throws.
    val methodName = name.i
    if (target.f(methodName)) {
        val value = target.l(methodName)
        // An existing property that is not a function value (h_2) cannot be called.
        if (value !is h_2) {
            throw IllegalArgumentException(String.format("%s is not a function", methodName))
        }
        return value.d(scope, args)
    }
    if ("hasOwnProperty" != methodName) {
        throw IllegalArgumentException(String.format("Object has no function %s", methodName))
    }
    y8.d_2.X("hasOwnProperty", 1, args)
    // This path is reached only when target has no property of that name, so an own property
    // called hasOwnProperty takes precedence. The result is the true value n_2.f when target has the
    // property named by the evaluated first argument, otherwise the false value n_2.g.
    if (target.f(scope.y(args[0]).c())) {
        return n_2.f
    }
    return n_2.g
}

// Fills in the size placeholder written by beginVariableData.
fun finishVariableData(parcel: Parcel, start: Int) {
    val dataPosition = parcel.dataPosition()
    // Seeks back 4 bytes to the placeholder and writes the payload length, then restores the
    // position so later writes append. For example, start 108 and end 140 write 32 at 104.
    parcel.setDataPosition(start - 4)
    parcel.writeInt(dataPosition - start)
    parcel.setDataPosition(dataPosition)
}

fun writeTypedItemWithSize(parcel: Parcel, parcelable: Parcelable, flags: Int) {
    // The int written first at sizePosition is overwritten afterwards with the payload length, so
    // a present element is stored as a length followed by its payload.
    val sizePosition = parcel.dataPosition()
    parcel.writeInt(1)
    val start = parcel.dataPosition()
    parcelable.writeToParcel(parcel, flags)
    val end = parcel.dataPosition()
    parcel.setDataPosition(sizePosition)
    parcel.writeInt(end - start)
    // The position returns to the end of the payload so the next element follows it.
    parcel.setDataPosition(end)
}

fun checkArgument(message: String?, expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException(message)
    }
}

fun checkArgumentFormat(expression: Boolean, format: String, vararg args: Any?) {
    if (!expression) {
        // The message is formatted only on failure, so passing checks cost no formatting.
        throw IllegalArgumentException(String.format(format, *args))
    }
}

fun checkNotNullReference(reference: Any?) {
    if (reference == null) {
        // Fixed message; checkNotNullWithMessage takes a caller-supplied one instead.
        throw NullPointerException("null reference")
    }
}

fun checkNotNullWithMessage(reference: Any?, message: String?) {
    if (reference == null) {
        throw NullPointerException(message)
    }
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // OR-ing two longs is negative when either is negative. Comparing size - offset rather than
    // offset + byteCount avoids overflow; for example, size 10, offset 8 and count 3 throws
    // because 2 < 3.
    if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

fun checkState(message: String?, expression: Boolean) {
    if (!expression) {
        // toString turns a null message into the text "null".
        throw IllegalStateException(message.toString())
    }
}

fun closeReaderQuietly(reader: BufferedReader?) {
    // Null is ignored, and only an IOException from close is swallowed; other exceptions
    // propagate.
    if (reader != null) {
        try {
            reader.close()
        } catch (e: IOException) {
            // Ignored.
        }
    }
}

fun closeQuietly(closeable: Closeable?) {
    // Same rule for any Closeable: null is skipped, IOException is swallowed and anything else
    // propagates.
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            // Ignored.
        }
    }
}

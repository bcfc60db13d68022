/*
 * Small helpers: trace sections gated by API level, a MotionEvent source-bit test, logging under a
 * fixed tag gated by Log.isLoggable, byte-array copy and join, and an awaitAll that suspends until
 * every Deferred in a list finishes. joinBytes sizes its result once, then fills it through
 * copyBytes while advancing an offset.
 */
package util

import android.os.Trace
import android.util.Log
import android.view.MotionEvent
import core.Loggers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LogUtils
import platform.DeviceInfo
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

inline fun beginTrace(section: String) {
    // Trace sections need API 18, so on older devices begin and end are both no-ops and stay
    // paired.
    if (DeviceInfo.sdkInt >= 18) {
        Trace.beginSection(section)
    }
}

inline fun endTrace() {
    if (DeviceInfo.sdkInt >= 18) {
        Trace.endSection()
    }
}

/**
 * True only if every bit of source is set; for example, event.source 0x1002 with source 0x2 gives
 * true.
 */
inline fun hasSource(event: MotionEvent, source: Int): Boolean =
    (event.source and source) == source

internal inline fun logVerbose(msg: String) {
    if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
        Log.v("InstallReferrerClient", msg)
    }
}

internal inline fun logWarning(msg: String) {
    if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
        Log.w("InstallReferrerClient", msg)
    }
}

/**
 * srcPos is the write offset in dst, and reading always starts at index 0 of src. When space or
 * data is short, it logs and returns without copying.
 */
fun copyBytes(srcPos: Int, count: Int, src: ByteArray, dst: ByteArray) {
    if (srcPos + count > dst.size) {
        LogUtils.e(Loggers.DEFAULT, "Cannot copy ByteArray, dest doesn't have enough space", null, 6)
        return
    }
    if (0 + count > src.size) {
        LogUtils.e(Loggers.DEFAULT, "Cannot copy ByteArray, src doesn't have enough data", null, 6)
        return
    }
    System.arraycopy(src, 0, dst, srcPos, count)
}

fun joinBytes(
    collection: Collection<ByteArray>,
    separator: ByteArray,
    prefix: ByteArray,
    suffix: ByteArray
): ByteArray {
    // For example, parts of sizes 2 and 3 with a 1-byte separator, prefix and suffix give 1 + 5 +
    // 1 + 1 = 8 bytes, since separators go only between parts.
    val total = collection.sumOf { it.size }
    val _separator = if (collection.isNotEmpty()) {
        (collection.size - 1) * separator.size
    } else {
        0
    }
    val result = ByteArray(prefix.size + total + _separator + suffix.size)
    var offset = 0
    copyBytes(offset, prefix.size, prefix, result)
    offset += prefix.size

    collection.forEachIndexed { index, bytes ->
        copyBytes(offset, bytes.size, bytes, result)
        offset += bytes.size
        if (index != collection.size - 1) {
            copyBytes(offset, separator.size, separator, result)
            offset += separator.size
        }
    }

    copyBytes(offset, suffix.size, suffix, result)

    return result
}

// Starts every deferred and resumes with all results once each has completed,
// or with the first failure as soon as one of them fails.
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun <T> List<Deferred<T>>.awaitAll(): List<T> {
    // With no deferreds, no completion callback would ever resume the continuation.
    if (this.isEmpty()) return emptyList()
    val deferreds = this.toTypedArray()
    return suspendCancellableCoroutine { continuation ->
        val notCompleted = AtomicInteger(deferreds.size)
        val resumed = AtomicBoolean(false)
        val handles = arrayOfNulls<DisposableHandle>(deferreds.size)
        val disposeAll = {
            handles.forEach { it?.dispose() }
        }
        deferreds.forEachIndexed { index, deferred ->
            deferred.start()
            // Only successes decrement the counter. The resumed flag lets just one failure or the
            // final success resume the continuation.
            handles[index] = deferred.invokeOnCompletion { cause ->
                if (cause != null) {
                    if (resumed.compareAndSet(false, true)) {
                        disposeAll()
                        continuation.resumeWithException(cause)
                    }
                } else if (notCompleted.decrementAndGet() == 0) {
                    if (resumed.compareAndSet(false, true)) {
                        continuation.resume(deferreds.map { it.getCompleted() })
                    }
                }
            }
        }
        // A deferred may complete and resume the continuation during registration. In that case
        // the handles are disposed now; otherwise cancellation disposes them.
        if (continuation.isCompleted) {
            disposeAll()
        } else {
            continuation.invokeOnCancellation { disposeAll() }
        }
    }
}

/*
 * Records throwables against objects while enabled. Each reported object joins a weakly held set
 * that isTracked queries. The throwable is analyzed and saved as crash instrument data only when
 * automatic app event logging is on.
 */
package crash

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

object CrashGuard {
    @JvmField
    var enabled: Boolean = false

    // Using a weak set to avoid memory leaks
    @JvmField
    val trackedObjects: MutableSet<Any> =
        java.util.Collections.newSetFromMap(java.util.WeakHashMap())

    @JvmStatic
    fun reportCrash(
        o: Any,
        log: Throwable,
        ) {
        if (!enabled) {
            return
        }

        // The object is tracked before the logging check, so isTracked returns true even when auto
        // logging is off.
        trackedObjects.add(o)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(log)
            InstrumentData.Builder.build(log, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean = trackedObjects.contains(o)
}

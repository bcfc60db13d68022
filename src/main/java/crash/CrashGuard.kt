package crash

import crashlog.CrashLogger
import crashreport.CrashReport
import settings.FeatureGate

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
        // When disabled, nothing is tracked, logged or saved.
        if (!enabled) {
            return
        }

        // Tracking happens even when the feature gate is off; only the logging and saving depend
        // on the gate.
        trackedObjects.add(o)

        if (FeatureGate.isEnabled()) {
            CrashLogger.record(log)
            CrashReport(log, CrashReport.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean = trackedObjects.contains(o)
}

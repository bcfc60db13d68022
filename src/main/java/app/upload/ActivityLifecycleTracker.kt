package app.upload

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class ActivityLifecycleTracker(
    callback: AppLifecycleListener
) : Application.ActivityLifecycleCallbacks {

    private val callback: AppLifecycleListener = callback

    /**
     * Both counters are shared by all activities. A value of 1 marks the first start or resume,
     * and 0 marks the last stop or pause.
     */
    private val resumedCount = AtomicInteger(0)
    private val startedCount = AtomicInteger(0)

    /**
     * Both flags start true, so the first start and resume after launch fire their callbacks.
     */
    private val isPaused = AtomicBoolean(true)
    private val isStopped = AtomicBoolean(true)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // None needed.
    }

    override fun onActivityStarted(activity: Activity) {
        // getAndSet makes onAppStarted fire once per stopped period, even if the counter passes 1
        // again.
        if (startedCount.incrementAndGet() == 1 && isStopped.getAndSet(false)) {
            callback.onAppStarted()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumedCount.incrementAndGet() == 1 && isPaused.getAndSet(false)) {
            callback.onAppResumed()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedCount.decrementAndGet() == 0 && !isPaused.getAndSet(true)) {
            callback.onAppPaused()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Stop is reported only while paused. Otherwise isStopped stays false, and the next first
        // start fires nothing.
        if (startedCount.decrementAndGet() == 0 && isPaused.get()) {
            callback.onAppStopped()
            isStopped.set(true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // None needed.
    }

    override fun onActivityDestroyed(activity: Activity) {
        // None needed.
    }

    /** Interface to implement to get notified of activity lifecycle changes.  */
    interface AppLifecycleListener {
        /** Fired when the last started activity stops while no activity is resumed.  */
        fun onAppStopped()

        /** Fired when the last resumed activity pauses.  */
        fun onAppPaused()

        /** Fired when the first activity starts after all activities were stopped.  */
        fun onAppStarted()

        /** Fired when the first activity resumes after all activities were paused.  */
        fun onAppResumed()
    }
}

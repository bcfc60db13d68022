/*
 * Adapts WorkManager's trackers to this app's ConstraintTracker. Battery, storage and network wrap
 * the androidx trackers through WorkTracker, which converts each state and forwards changes to
 * setState, while idle state is tracked directly from a system broadcast. getInstance builds the
 * set once, on the application context, and returns it on every later call.
 */
package app.trackers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import app.executor.TaskExecutor
import app.workconstraints.NetworkState
import androidx.work.impl.constraints.ConstraintListener

/**
 * The trackers of battery, storage, network and idle state, one set per process.
 */
class Trackers private constructor(context: Context, taskExecutor: TaskExecutor) {
    /**
     * The androidx trackers are built once here, and the three wrappers below share them.
     */
    private val workTrackers = androidx.work.impl.constraints.trackers.Trackers(context, taskExecutor)

    @JvmField
    val batteryNotLowTracker: ConstraintTracker<Boolean> = WorkTracker(workTrackers.batteryNotLowTracker) { it }

    @JvmField
    val storageNotLowTracker: ConstraintTracker<Boolean> = WorkTracker(workTrackers.storageNotLowTracker) { it }

    @JvmField
    val networkStateTracker: ConstraintTracker<NetworkState> = WorkTracker(workTrackers.networkStateTracker) {
        // Copies the four network flags into the app's NetworkState on every change.
        NetworkState(it.isConnected, it.isValidated, it.isMetered, it.isNotRoaming)
    }

    @JvmField
    val idleTracker: ConstraintTracker<Boolean> = DeviceIdleTracker(context)

    /**
     * Follows one of WorkManager's trackers, converting its state.
     */
    private class WorkTracker<S, T>(
        private val tracker: androidx.work.impl.constraints.trackers.ConstraintTracker<S>,
        private val convert: (S) -> T
    ) : ConstraintTracker<T>(), ConstraintListener<S> {
        override fun getInitialState(): T = convert(tracker.readSystemState())

        // Adding this as a listener makes the androidx tracker report changes to
        // onConstraintChanged, which converts them and passes them to setState.
        override fun startTracking() = tracker.addListener(this)

        override fun stopTracking() = tracker.removeListener(this)

        override fun onConstraintChanged(newValue: S) = setState(convert(newValue))
    }

    /**
     * True while the device is in idle (doze) mode.
     */
    private class DeviceIdleTracker(private val context: Context) : ConstraintTracker<Boolean>() {
        private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Re-reads isDeviceIdleMode rather than anything in the intent, so the state set
                // is always the current one.
                setState(powerManager.isDeviceIdleMode)
            }
        }

        override fun getInitialState(): Boolean = powerManager.isDeviceIdleMode

        override fun startTracking() {
            // This action is broadcast when the device enters or leaves doze, and each broadcast
            // triggers the re-read in onReceive.
            context.registerReceiver(receiver, IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        }

        override fun stopTracking() {
            context.unregisterReceiver(receiver)
        }
    }

    companion object {
        /**
         * Lives for the whole process, so it holds only the application context and never an
         * activity.
         */
        private var instance: Trackers? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, taskExecutor: TaskExecutor): Trackers =
            instance ?: Trackers(context.applicationContext, taskExecutor).also { instance = it }
    }
}

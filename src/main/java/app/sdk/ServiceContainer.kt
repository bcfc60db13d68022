/*
 * Groups the SDK core and settings store with a set of replaceable services, most of which get a
 * default instance at construction. The started flag is read by ProviderSupplier. ioExecutor,
 * trackerClient and appContext have no default, so each must be assigned before it is read;
 * otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package app.sdk

import android.content.Context
import androidx.navigation.t_2
import batching.Batcher
import core.SdkCore
import defaults.AnimationDefaults
import events.EventQueue
import files.FileStorage
import app.session.SessionNotificationHelper
import queue.InMemoryEventQueue
import scheduling.Scheduler
import settings.SettingsStore
import storage.RetryPolicy
import storage.Storage
import timing.ScheduledTimer
import tracking.TrackerClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the SDK's services; most of them start with a default implementation.
 */
class ServiceContainer(val sdkCore: SdkCore, val settingsStore: SettingsStore) {

    /** Whether the services have been started. */
    val started = AtomicBoolean(false)

    internal var eventQueue: EventQueue<Any> = InMemoryEventQueue()

    internal var retryPolicy: RetryPolicy = SessionNotificationHelper()

    internal var batcher: Batcher = AnimationDefaults()

    var storage: Storage = FileStorage()

    /**
     * The upload, cache and metrics schedulers are three separate t_2 instances, so no two of them
     * share an object.
     */
    internal var uploadScheduler: Scheduler = t_2()

    internal var cacheScheduler: Scheduler = t_2()

    internal var metricsScheduler: Scheduler = t_2()

    internal var timer: ScheduledExecutorService = ScheduledTimer()

    internal lateinit var ioExecutor: ExecutorService

    internal lateinit var trackerClient: TrackerClient

    lateinit var appContext: Context

    companion object {
        // Reads the clock once when the class is loaded.
        init {
            System.nanoTime()
        }
    }
}

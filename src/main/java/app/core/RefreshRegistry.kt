/*
 * Holds weak references to registered sinks, so refreshAll flushes only those not yet garbage
 * collected.
 */
package app.core

import app.logging.LogSink
import java.lang.ref.WeakReference

object RefreshRegistry {
    private val refreshables = mutableListOf<WeakReference<LogSink>>()

    fun register(refreshable: LogSink) {
        refreshables.add(WeakReference(refreshable))
    }

    fun refreshAll() {
        refreshables.forEach { it.get()?.flush() }
    }
}

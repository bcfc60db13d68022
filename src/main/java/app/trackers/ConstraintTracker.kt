/*
 * Subclasses supply the initial state and start or stop tracking, and call setState whenever the
 * system state changes.
 */
package app.trackers

import app.work.Logger
import app.workconstraints.ConstraintChangeListener

/**
 * Tracks one system state for its listeners; tracking runs while there is a listener.
 */
abstract class ConstraintTracker<T> {
    @JvmField
    val lock = Any()

    @JvmField
    val listeners = LinkedHashSet<ConstraintChangeListener<T>>()

    @JvmField
    var currentState: T? = null

    abstract fun getInitialState(): T

    abstract fun startTracking()

    abstract fun stopTracking()

    /**
     * Stores a new state and passes it to every listener; the same state again is ignored.
     */
    fun setState(newState: T) {
        val toNotify = synchronized(lock) {
            // The comparison and the write happen together under the lock, so two racing updates
            // to the same value notify only once.
            if (currentState == newState) return
            currentState = newState
            // The listeners are copied under the lock and called after it is released, so a
            // listener may add or remove listeners without deadlock or concurrent modification.
            listeners.toList()
        }
        toNotify.forEach { it.onConstraintChanged(newState) }
    }

    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
    }
}

package app.flow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Singleton class that holds a shared flow of events.
 */
object EventFlows {
    /**
     * A shared flow that can be used to emit and collect event objects.
     */
    val mutableEvents = MutableSharedFlow<Any>()
    /**
     * Read-only view of mutableEvents; with no replay, events emitted while nothing collects are
     * lost.
     */
    val events = mutableEvents.asSharedFlow()
}

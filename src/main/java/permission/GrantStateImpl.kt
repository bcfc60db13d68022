/*
 * Holds a consent state that starts as PENDING and can only become GRANTED, telling each
 * registered listener the previous state when that change happens. Listener changes and the grant
 * transition lock on the instance. The state field is volatile, so getState reads it without
 * locking.
 */
package permission

import consent.ConsentListener
import consent.ConsentState
import java.util.LinkedList

internal class GrantStateImpl: GrantState {

    private val listeners = LinkedList<ConsentListener>()

    @Volatile
    private var state = ConsentState.PENDING

    @Synchronized
    override fun clear() {
        listeners.clear()
    }

    @Synchronized
    override fun addListener(listener: ConsentListener) {
        listeners.add(listener)
    }

    override fun getState(): ConsentState {
        return state
    }

    override fun grant() {
        val nextState = ConsentState.GRANTED

        synchronized(this@GrantStateImpl) {
            // A repeated grant finds GRANTED already set and notifies no listener.
            if (nextState !== this@GrantStateImpl.state) {
                val prevState = this@GrantStateImpl.state
                this@GrantStateImpl.state = nextState

                // Listeners run while the instance lock is held, in the order they were added.
                listeners.forEach { it.onConsentChanged(prevState) }
            }
        }
    }
}

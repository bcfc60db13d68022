/*
 * Declares operations to grant consent, clear, register a ConsentListener, and read the current
 * ConsentState.
 */
package permission

import consent.ConsentListener
import consent.ConsentState

interface GrantState {
    abstract fun grant()
    abstract fun clear()
    abstract fun addListener(listener: ConsentListener)
    abstract fun getState(): ConsentState
}

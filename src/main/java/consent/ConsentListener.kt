/*
 * A single-method interface, so a lambda can be passed as the listener.
 */
package consent

fun interface ConsentListener {
    /**
     * Called with the state that was in force before the change.
     */
    fun onConsentChanged(state: ConsentState)
}

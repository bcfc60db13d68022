/*
 * Has a single method, so Kotlin callers can pass a lambda as the shake handler.
 */
package app.shake

fun interface ShakeAction {
    fun onShake()
}

/*
 * Exposes an optional link to the calling frame, null when there is none.
 */
package app.coroutines

interface CallerFrame {

  val callerFrame: CallerFrame?
}

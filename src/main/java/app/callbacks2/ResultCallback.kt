/*
 * Two no-argument callbacks report whether an operation succeeded or failed.
 */
package app.callbacks2

interface ResultCallback {
    fun onSuccess()
    fun onFailure()
}

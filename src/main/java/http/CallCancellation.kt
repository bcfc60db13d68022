/*
 * Ignores the cause it receives and cancels the wrapped call whenever invoked.
 */
package http

import okhttp3.Call

/**
 * Cancels the call when the coroutine waiting for it is cancelled.
 */
class CallCancellation(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}

/*
 * Marker continuation: any use of it fails with IllegalStateException.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Stands in the intercepted slot of a continuation whose intercepted form was released.
 */
object ReleasedMarker : Continuation<Any?> {
    /**
     * error() throws, so reading the context of a released continuation fails at once.
     */
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }

    override fun toString(): String = "This continuation is already complete"
}

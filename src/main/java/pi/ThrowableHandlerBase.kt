/*
 * Open defaults that subclasses may replace.
 */
package pi

import app.delegate.LegacyDelegate
import app.delegate.SdkDelegate

/**
 * Platform helpers: adds a suppressed exception through Throwable.addSuppressed when the runtime
 * has it, and creates the random number source.
 */
abstract class ThrowableHandlerBase {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        try {
            // The method is looked up by reflection on each call; where the runtime lacks it, the
            // reflective error is swallowed and nothing is added.
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        } catch (e: ReflectiveOperationException) {
        }
    }

    /**
     * Returns a new LegacyDelegate on every call.
     */
    open fun createDelegate(): SdkDelegate = LegacyDelegate()
}

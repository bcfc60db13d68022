/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed unless the
 * Android SDK level is known to be below 19, in which case the base handler's method is used.
 */
package app.util

import pi.ThrowableHandlerBase

internal open class SuppressedErrorHandler : ThrowableHandlerBase() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Below API 19 the base implementation is used instead of Throwable.addSuppressed()
        val isAddSuppressedUnsupported = AndroidSdkVersion.sdkInt?.let { it < 19 } ?: false
        if (isAddSuppressedUnsupported) {
            super.addSuppressed(cause, exception)
            return
        }

        cause.addSuppressed(exception)
    }

    private object AndroidSdkVersion {
        /**
         * Read once by reflection, so this still works off Android: any failure, or a value that
         * is not a positive Int, yields null.
         */
        val sdkInt: Int? = try {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntValue = versionClass.getField("SDK_INT").get(null) as? Int
            sdkIntValue?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}

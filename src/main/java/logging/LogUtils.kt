/*
 * Writes one log entry through Log.println with the tag and priority the caller picks.
 */
package logging

import android.util.Log

object LogUtils {
    /**
     * Logs message under the logger's tag at the given priority (Log.ERROR is 6), followed by the
     * throwable's stack trace when there is one.
     */
    @JvmStatic
    fun e(logger: String, message: String, throwable: Throwable?, priority: Int) {
        // Message and stack trace share one entry, joined by a newline.
        Log.println(priority, logger, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}

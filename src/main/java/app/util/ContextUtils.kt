/*
 * Unwraps a context to find out whether an activity behind it can still take UI work.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    /**
     * False once the activity behind the context is finishing or destroyed.
     */
    fun isContextValid(context: Context): Boolean {
        var current: Context? = context
        // Follows baseContext links until the chain leaves ContextWrapper. A chain with no
        // activity in it, such as the application's, counts as valid.
        while (current is ContextWrapper) {
            if (current is Activity) return !current.isFinishing && !current.isDestroyed
            current = current.baseContext
        }
        return true
    }
}

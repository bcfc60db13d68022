/*
 * Queues the action with View.post, so the call returns at once and the action runs later.
 */
package view.iteration

import android.view.View

object ViewUtils {
    /** Runs the action on the view's thread once the view is laid out. */
    fun postRunnable(view: View, action: Runnable) {
        view.post(action)
    }
}

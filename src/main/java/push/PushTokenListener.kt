/*
 * On a successful task the token is saved and the device is then registered; a failed task or a
 * null token does nothing.
 */
package push

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import notification.image.NotificationHelper

/** Stores the push token that Firebase hands out at start and registers the device with it. */
class PushTokenListener(private val context: Context) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result ?: return
            // Saved before registering, since registerDevice receives only the context.
            NotificationHelper.saveNotificationToken(context, token)
            NotificationHelper.registerDevice(context)
        }
    }
}

/*
 * Reports through NotificationManagerCompat whether the app's notifications are enabled.
 */
package app.device

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications: after sign-in the app goes on to the main screen when
 * they are on, else it offers the notification opt-in.
 */
class BiometricChecker(private val context: Context) {
    fun isEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Gives the same answer as isEnabled.
     */
    fun canAuthenticate(): Boolean = isEnabled()
}

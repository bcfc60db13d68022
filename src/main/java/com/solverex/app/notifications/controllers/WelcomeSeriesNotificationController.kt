/*
 * Handles a broadcast with title, body, landing path and position extras by posting a
 * high-priority welcome-series notification. Its tap target is the landing URI, extended with a
 * fresh id, the welcome-series type and the position. The same id is used as the notification key
 * and in both delivery analytics calls, which lets an open be linked to its delivery. The
 * companion lists positions 0 to 2 and reuses them as request codes.
 */
package com.solverex.app.notifications.controllers

import app.analytics2.EventLogger as AnalyticsLogger
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solverex.app.R
import com.solverex.app.notifications.model.NotificationType
import java.util.UUID

class WelcomeSeriesNotificationController {
    class WelcomeSeriesNotificationBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A random UUID is made for each received broadcast, so two deliveries never share an
            // id.
            val notificationId = UUID.randomUUID().toString()
            // Position defaults to 0 when the extra is absent.
            val notificationPosition = intent.getIntExtra("NOTIFICATION_POSITION", 0)

            val viewIntent = Intent("android.intent.action.VIEW")
            var intentRequestUri: Uri? = null
            val landingPath: String? = intent.getStringExtra("NOTIFICATION_LANDING_PATH")

            // Tag the landing URI so the opened notification can be attributed
            landingPath?.let {
                // Uri.parse accepts any string. The builder then appends id, type and position as
                // query parameters, after any query the path already has.
                intentRequestUri = Uri.parse(landingPath)
                intentRequestUri = intentRequestUri?.buildUpon()
                    ?.appendQueryParameter("kinn_notification_id", notificationId)
                    ?.appendQueryParameter("kinn_notification_type", NotificationType.WELCOME_SERIES_NOTIFICATION.value)
                    ?.appendQueryParameter("kinn_notification_position", notificationPosition.toString())
                    ?.build()
            }

            // If NOTIFICATION_LANDING_PATH was absent, the data is null.
            viewIntent.data = intentRequestUri

            // The request code is the constant 3. Because each tagged URI contains the new id,
            // each PendingIntent still differs from those of earlier notifications.
            val pendingIntent = PendingIntent.getActivity(
                context,
                3,
                viewIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // The "default" channel has to be created beforehand on Android 8 and later for the
            // notification to appear.
            val notificationBuilder = NotificationCompat.Builder(context, "default")
            notificationBuilder
                .setSmallIcon(R.drawable.icon_bell_filled)
                .setContentTitle(intent.getStringExtra("NOTIFICATION_TITLE"))
                .setContentText(intent.getStringExtra("NOTIFICATION_BODY"))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification = notificationBuilder.build()

            val notificationManager = NotificationManagerCompat.from(context)
            // The Int id comes from the UUID's hashCode. Posting again with an equal id replaces
            // the visible notification.
            notificationManager.notify(notificationId.hashCode(), notification)

            // Delivery analytics
            AnalyticsLogger.logNotificationDeliveryRealtime(context, notificationId, NotificationType.WELCOME_SERIES_NOTIFICATION.value, notificationPosition)
            AnalyticsLogger.logNotificationDelivery(context, notificationId, NotificationType.WELCOME_SERIES_NOTIFICATION.value, notificationPosition)
        }
    }

    companion object {
        val notificationPositions = listOf(0, 1, 2)

        /** The alarms' request codes, which are the positions. */
        val requestCodes get() = notificationPositions
    }
}

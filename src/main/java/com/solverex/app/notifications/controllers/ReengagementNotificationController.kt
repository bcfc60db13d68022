/*
 * Turns a broadcast that carries title, body, landing path and position extras into a
 * high-priority notification. Tapping the notification opens the landing URI, tagged with a fresh
 * id, the reengagement type and the position. That same id keys the system notification and both
 * delivery analytics events, so deliveries can be matched to opens. The companion holds the
 * positions 0, 1 and 2.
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

class ReengagementNotificationController {
    class ReengagementNotificationBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A new random id is made for each broadcast, so each delivery is shown and counted on
            // its own.
            val notificationId = UUID.randomUUID().toString()
            // A missing extra falls back to position 0.
            val notificationPosition = intent.getIntExtra("NOTIFICATION_POSITION", 0)

            val viewIntent = Intent("android.intent.action.VIEW")
            var intentRequestUri: Uri? = null
            val landingPath: String? = intent.getStringExtra("NOTIFICATION_LANDING_PATH")

            // Tag the landing URI so the opened notification can be attributed
            landingPath?.let {
                // If the path already has a query, it is kept, and the three kinn_ parameters are
                // appended after it.
                intentRequestUri = Uri.parse(landingPath)
                intentRequestUri = intentRequestUri?.buildUpon()
                    ?.appendQueryParameter("kinn_notification_id", notificationId)
                    ?.appendQueryParameter("kinn_notification_type", NotificationType.REENGAGEMENT_NOTFIICATION.value)
                    ?.appendQueryParameter("kinn_notification_position", notificationPosition.toString())
                    ?.build()
            }

            // With no landing path, the data stays null and the VIEW intent carries no target URI.
            viewIntent.data = intentRequestUri

            // The request code is fixed at 3, but the tagged URI differs for each notification id,
            // so each tagged notification gets its own PendingIntent rather than matching an
            // earlier one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                3,
                viewIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // On Android 8 and later, the "default" channel must already exist, or the
            // notification is not shown.
            val notificationBuilder = NotificationCompat.Builder(context, "default")
            notificationBuilder
                .setSmallIcon(R.drawable.icon_bell_filled)
                .setContentTitle(intent.getStringExtra("NOTIFICATION_TITLE"))
                .setContentText(intent.getStringExtra("NOTIFICATION_BODY"))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification = notificationBuilder.build()

            val notificationManager = NotificationManagerCompat.from(context)
            // notify needs an Int id, so the UUID's hash is used. A later notify with the same
            // hash would replace this notification.
            notificationManager.notify(notificationId.hashCode(), notification)

            // Delivery analytics
            AnalyticsLogger.logNotificationDeliveryRealtime(context, notificationId, NotificationType.REENGAGEMENT_NOTFIICATION.value, notificationPosition)
            AnalyticsLogger.logNotificationDelivery(context, notificationId, NotificationType.REENGAGEMENT_NOTFIICATION.value, notificationPosition)
        }
    }

    companion object {
        val notificationPositions = listOf(0, 1, 2)
    }
}

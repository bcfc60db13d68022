package com.solverex.app.notifications.utils

import app.analytics2.EventLogger as AnalyticsLogger
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solverex.app.R
import com.solverex.app.notifications.model.NotificationType
import notification.image.NotificationHelper
import notification.image.NotificationImageTarget

class KinnFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val imageUri = message.data["thumbnail_uri"] as String? ?: run {
            return showNotification(payload = message, image = null)
        }

        // Load the thumbnail first; the target shows the notification once the bitmap is ready.
        Glide.with(applicationContext).asBitmap()
            .load(imageUri)
            .apply {
                into(NotificationImageTarget(this@KinnFirebaseMessagingService, message))
            }
    }

    override fun onNewToken(token: String) {
        NotificationHelper.saveNotificationToken(this, token)
        NotificationHelper.registerDevice(this)
    }

    fun showNotification(payload: RemoteMessage, image: Bitmap?) {
        val notificationId =
            payload.data["id"] as String? ?: return
        val contentTitle =
            payload.data["title"] as String?
        val contentMessage =
            payload.data["body"] as String?
        val landingPath =
            payload.data["landing_path"] as String?

        val resultIntent = Intent(Intent.ACTION_VIEW).apply {
            data = landingPath?.let {
                Uri.parse(it).buildUpon()?.appendQueryParameter(
                    "kinn_notification_id", notificationId
                )?.appendQueryParameter(
                    "kinn_notification_type", NotificationType.BRAND_NOTIFICATION.value
                )?.build()
            }
        }
        val resultPendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this,
                DEFAULT_INT,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

        val notification: Notification = NotificationCompat.Builder(this, "default").apply {
            setSmallIcon(R.drawable.icon_bell_filled)
            setLargeIcon(image)
            setContentTitle(contentTitle)
            setContentText(contentMessage)
            setContentIntent(resultPendingIntent)
            setPriority(NotificationCompat.PRIORITY_HIGH)
        }.build()
        NotificationManagerCompat.from(this).notify(notificationId.hashCode(), notification)
        getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).apply {
            edit().putStringSet(
                "UNREAD_NOTIFICATION_IDS", getStringSet(
                    "UNREAD_NOTIFICATION_IDS",
                    emptySet()
                )!!.toMutableSet().apply {
                    this.add(notificationId)
                }).apply()
        }
        AnalyticsLogger.logNotificationDeliveryRealtime(
            applicationContext, notificationId, NotificationType.BRAND_NOTIFICATION.value, null
        )

        AnalyticsLogger.logNotificationDelivery(
            applicationContext, notificationId, NotificationType.BRAND_NOTIFICATION.value, null
        )
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}

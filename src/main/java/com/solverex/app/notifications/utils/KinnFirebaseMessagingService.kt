package com.solverex.app.notifications.utils

import a0.d0_2
import a0.t_2
import analytics.AnalyticsLogger
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.solverex.app.R
import com.solverex.app.notifications.model.NotificationType
import notification.image.NotificationHelper
import notification.image.NotificationImageTarget
import app.core2.w_2

class KinnFirebaseMessagingService : FirebaseMessagingService() {
    override fun d(message: w_2) {
        val imageUri = message.f()["thumbnail_uri"] as String? ?: run {
            return showNotification(payload = message, image = null)
        }

        // Load the thumbnail first; the target shows the notification once the bitmap is ready.
        Glide.d(applicationContext).l()
            .z(imageUri)
            .apply {
                y(NotificationImageTarget(this@KinnFirebaseMessagingService, message), this)
            }
    }

    override fun e(token: String) {
        NotificationHelper.saveNotificationToken(this, token)
        NotificationHelper.registerDevice(this)
    }

    fun showNotification(payload: w_2, image: Bitmap?) {
        val notificationId =
            payload.f()["id"] as String? ?: return
        val contentTitle =
            payload.f()["title"] as String?
        val contentMessage =
            payload.f()["body"] as String?
        val landingPath =
            payload.f()["landing_path"] as String?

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

        val notification: Notification = t_2(this, "default").apply {
            s.icon = R.drawable.icon_bell_filled
            e(image)
            d(contentTitle)
            c(contentMessage)
            g = resultPendingIntent
            j = 1
        }.a()
        d0_2(this).b(notificationId.hashCode(), notification)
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

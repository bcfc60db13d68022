/*
 * Posts a high-priority notification built from broadcast extras, optionally with a thumbnail
 * bitmap, and then logs its delivery to analytics. onReceive either posts at once or, when a
 * thumbnail URL is present, loads it with Glide and posts from the load callback. showNotification
 * checks that a type and a landing path are present. It appends a fresh id, the type and the
 * position to the landing URI, wraps the URI in a view intent, and posts the notification under
 * that id. Both analytics logs get the same id, type and position.
 */
package com.solverex.app.callatro.controllers

import app.analytics2.EventLogger as AnalyticsLogger
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.solverex.app.R
import imageloading.ImageTarget
import java.util.UUID

class CallatroNotificationBroadcastReceiver: BroadcastReceiver() {
  companion object {
    const val DEFAULT_INDEX = 0

    @JvmStatic
    fun showNotification(context: Context, intent: Intent, thumbnail: Bitmap?) {
      // A new random id is made on every call, and its hashCode becomes the notification id, so
      // separate posts usually do not replace each other.
      val notificationId = UUID.randomUUID().toString()
      // If the type is missing, the method returns quietly: nothing is posted and nothing is
      // logged.
      val notificationType = intent.getStringExtra("NOTIFICATION_TYPE") ?: return
      val notificationPosition = intent.getIntExtra("NOTIFICATION_POSITION", DEFAULT_INDEX)
      val landingPath = intent.getStringExtra("NOTIFICATION_LANDING_PATH")
      // If the landing path is null, the method also returns before anything is posted or logged;
      // otherwise the three query parameters are appended to the parsed URI.
      val landingUri = landingPath?.let { Uri.parse(landingPath) }?.let {
        it.buildUpon()
          ?.appendQueryParameter("kinn_notification_id", notificationId)
          ?.appendQueryParameter("kinn_notification_type", notificationType)
          ?.appendQueryParameter("kinn_notification_position", "$notificationPosition")
          ?.build()
      } ?: return
      val launchIntent = Intent(Intent.ACTION_VIEW).apply { data = landingUri }

      // FLAG_IMMUTABLE stops the holder of the PendingIntent from changing the launch intent.
      val pendingIntent = PendingIntent.getActivity(context, 6, launchIntent, PendingIntent.FLAG_IMMUTABLE)

      // On Android 8 and later, the "default" channel must already exist or the notification is
      // not shown.
      val builder = NotificationCompat.Builder(context, "default")
        .setSmallIcon(R.drawable.icon_bell_filled)
        .setLargeIcon(thumbnail)
        .setContentTitle(intent.getStringExtra("NOTIFICATION_TITLE"))
        .setContentText(intent.getStringExtra("NOTIFICATION_BODY"))
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
      val notification = builder.build()

      val notificationManagerCompat = NotificationManagerCompat.from(context)
      notificationManagerCompat.notify(notificationId.hashCode(), notification)

      val seenImpressionIds = AnalyticsLogger.seenImpressionIds
      AnalyticsLogger.logNotificationDeliveryRealtime(context, notificationId, notificationType, notificationPosition)
      AnalyticsLogger.logNotificationDelivery(context, notificationId, notificationType, notificationPosition)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    val thumbnailUrl = intent.getStringExtra("NOTIFICATION_THUMBNAIL_URL")
    // With no thumbnail URL, the notification is posted synchronously with no large icon.
    if (thumbnailUrl == null) {
      showNotification(context, intent, null)
    } else {
      // Glide loads in the background; goAsync keeps the broadcast alive until a callback has
      // posted the notification.
      val pendingResult = goAsync()
      Glide.with(context)
        .asBitmap()
        .load(thumbnailUrl)
        .into(object: ImageTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap?) {
            showNotification(context, intent, resource)
            // Finishing ends the goAsync window; it comes after posting so the process is kept
            // alive until notify has run.
            pendingResult.finish()
          }

          // A failed load still posts the notification, just without the large icon.
          override fun onLoadFailed(errorDrawable: Drawable?) {
            showNotification(context, intent, null)
            pendingResult.finish()
          }

          override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    // This runs right after the load is started and before either callback fires. It also runs
    // when showNotification returned early.
    val sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    sharedPreferences.edit().putInt("EXISTING_CALLATRO_NOTIFICATION_PRIORITY", Int.MAX_VALUE).apply()
  }
}

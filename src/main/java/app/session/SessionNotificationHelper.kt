/*
 * Helpers in this file read and write one private shared-preferences store to schedule-gate,
 * cancel and build notification broadcasts and to track sign-in state. The stored notification
 * priority is shared state: Int.MAX_VALUE means none is recorded, tryRecordNotificationPriority
 * cancels pending alarms before writing a new value, and cancelCallatroNotifications resets it.
 */
package app.session

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.theme.MobileConfigFlags
import com.solverex.app.notifications.model.NotificationType
import com.solverex.app.callatro.controllers.CallatroNotificationBroadcastReceiver

/**
 * A lower or equal priority number wins. With 3 stored, priority 2 is allowed, alarms are
 * cancelled and 2 is stored, while priority 5 returns false and changes nothing.
 */
fun Context.tryRecordNotificationPriority(type: NotificationType): Boolean {
    val sharedPrefs = getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val existingPriority =
        sharedPrefs.getInt("EXISTING_CALLATRO_NOTIFICATION_PRIORITY", Int.MAX_VALUE)
    val shouldAllow = type.priority <= existingPriority
    if (shouldAllow) {
        // Cancelling resets the stored value to Int.MAX_VALUE, so the new priority has to be
        // written after this call to remain stored.
        cancelCallatroNotifications()
        sharedPrefs.edit()
            .putInt("EXISTING_CALLATRO_NOTIFICATION_PRIORITY", type.priority).apply()
    }

    return shouldAllow
}

fun Context.cancelCallatroNotifications() {
    // Only request codes 0 through 5 are cancelled. The intent must match the component and action
    // used in createNotificationPendingIntent, because extras are ignored when pending intents are
    // matched.
    repeat(6) { i ->
        val intent = Intent(this, CallatroNotificationBroadcastReceiver::class.java).apply {
            action = "SEND_CALLATRO_NOTIFICATION"
        }
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            i,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        getAlarmManager().cancel(pendingIntent)
    }

    getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putInt("EXISTING_CALLATRO_NOTIFICATION_PRIORITY", Int.MAX_VALUE).apply()
}

fun Context.getAlarmManager(): AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so the new
 * extras take effect. The receiver reads the extras under these keys.
 */
fun Context.createNotificationPendingIntent(
    requestCode: Int,
    title: String?,
    body: String?,
    thumbnailUrl: String?,
    landingPath: String?,
    type: String?,
    position: Int
): PendingIntent {
    val intent = Intent(this, CallatroNotificationBroadcastReceiver::class.java).apply {
        action = "SEND_CALLATRO_NOTIFICATION"
        putExtra("NOTIFICATION_TITLE", title)
        putExtra("NOTIFICATION_BODY", body)
        putExtra("NOTIFICATION_THUMBNAIL_URL", thumbnailUrl)
        putExtra("NOTIFICATION_LANDING_PATH", landingPath)
        putExtra("NOTIFICATION_TYPE", type)
        putExtra("NOTIFICATION_POSITION", position)
    }
    return PendingIntent.getBroadcast(
        this,
        requestCode,
        intent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
    )
}

/**
 * Only the customer token key is checked, so tokens saved by saveAccessToken alone do not count as
 * logged in.
 */
val Context.isLoggedIn: Boolean
    get() = getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("CUSTOMER_ACCESS_TOKEN",
        null) != null

/**
 * When the local flag is true, remote config is never read. Remote config is read only once
 * the mobile config is loaded.
 */
val Context.isPasswordlessSignInEnabled: Boolean
    get() = getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        .getBoolean("ENABLE_PASSWORDLESS_SIGN_IN", false) || (MobileConfigFlags.mobileConfig != null &&
            MobileConfigFlags.getBooleanParameter("onboarding",
                "passwordless_login_enabled"))

/**
 * A null string clears each key, the timestamp returns to 0, and the notification ID sets are
 * removed.
 */
fun FragmentActivity.clearSession() {
    getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putString("CUSTOMER_ACCESS_TOKEN", null)
        .putString("CUSTOMER_ID", null).putString("CUSTOMER_EMAIL", null)
        .putString("CUSTOMER_FIRST_NAME", null)
        .putString("CUSTOMER_LAST_NAME", null)
        .putString("KINN_ACCESS_TOKEN", null)
        .putString("KINN_REFRESH_TOKEN", null)
        .putString("LOGGED_OUT_CUSTOMER_ID", null)
        .putLong("LAST_WEB_SIGN_IN_TIMESTAMP", 0L)
        .putStringSet("TAPPED_NOTIFICATION_IDS", null)
        .putStringSet("UNREAD_NOTIFICATION_IDS", null).apply()
}

fun Context.saveAccessToken(accessToken: String) {
    getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("KINN_ACCESS_TOKEN", accessToken)
        .apply()
}

fun Context.saveRefreshToken(refreshToken: String) {
    getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("KINN_REFRESH_TOKEN", refreshToken)
        .apply()
}

/*
 * Push-notification helpers that share one private preferences file. saveNotificationToken stores
 * the messaging token. registerDevice reads that token back and posts it to the registration
 * endpoint, together with a device id, a locally kept customer id and the current
 * notifications-enabled flag. registerDevice returns early until a token has been saved, so saving
 * has to happen first. requestNotificationPermission either starts the shared permission launcher
 * or opens the app's notification settings screen.
 */
package notification.image

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.core.permissionCallback
import app.network.ApiUtils
import app.notifications.api.NotificationRegistrationApi
import com.bumptech.glide.j_2
import com.solverex.app.notifications.model.NotificationRegistrationRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Properties
import java.util.UUID

/**
 * Utility functions for handling push notifications.
 */

class NotificationHelper {
    companion object {
        /**
         * Send the token to the backend.
         */
        @JvmStatic
        fun registerDevice(context: Context) {
            // Load the app name from the bundled properties once
            if (j_2.e == null) {
                // The Properties object is loaded from assets only while j_2.b is still null, so
                // later calls reuse it. If the app.properties asset is missing, open throws.
                if (j_2.b == null) {
                    val properties = Properties()
                    properties.load(context.assets.open("app.properties"))
                    j_2.b = properties
                }
                j_2.e = j_2.b!!.getProperty("app.name")
            }
            // If app.properties has no app.name entry, j_2.e stays null and this !! throws
            // NullPointerException.
            val appName: String = j_2.e!!

            // An app.name of exactly "Example Salon" ends the call here, before any other
            // preference is read or any network client is built.
            if (appName == "Example Salon") {
                return
            }

            val prefs: SharedPreferences =
                context.getSharedPreferences(
                    "KINN_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE,
                )
            val token = prefs.getString("FIREBASE_NOTIFICATION_TOKEN", null)
            // Without a token stored by saveNotificationToken, the method returns before creating
            // an API client, so nothing is sent.
            if (token == null) {
                return
            }

            val api = ApiUtils.createDefaultApiClient(
                context,
                true,
            )
            val notificationRegistrationApi: NotificationRegistrationApi =
                api.create(
                    NotificationRegistrationApi::class.java,
                )

            val deviceId: String = j_2.g(context)

            // This opens the same preferences file as prefs above, so the token and the customer
            // id live in one store.
            val sessionPrefs: SharedPreferences =
                context.getSharedPreferences(
                    "KINN_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE,
                )
            var customerId: String? = sessionPrefs.getString("LOGGED_OUT_CUSTOMER_ID", null)
            // If no session id was stored yet, we generate one to identify the same device
            // before the customer logs in. Otherwise the stored session id is reused
            if (customerId == null) {
                // No session id yet. Generating a new id
                customerId = UUID.randomUUID().toString()
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so a second call reuses this id instead of generating another.
                sessionPrefs.edit().putString("LOGGED_OUT_CUSTOMER_ID", customerId).apply()
            }

            // The value sent is whether the user currently has notifications enabled for this app,
            // read fresh on every call.
            val biometricAvailable = NotificationManagerCompat.from(context).areNotificationsEnabled()
            // Retrofit runs the request asynchronously. Both callbacks are empty, so success and
            // failure have the same effect and nothing retries.
            notificationRegistrationApi.register(
                NotificationRegistrationRequestBody(
                    deviceId,
                    customerId,
                    token,
                    biometricAvailable,
                ),
            ).enqueue(object : Callback<Unit?> {
                override fun onFailure(call: Call<Unit?>, throwable: Throwable) {
                    // Nothing to do
                }

                override fun onResponse(call: Call<Unit?>, response: Response<Unit?>) {
                    // Nothing to do
                }
            })
        }

        /**
         * Request push notification permission to the user if it hasn't been granted yet.
         */
        @JvmStatic
        fun requestNotificationPermission(activity: FragmentActivity, requestPermissionLauncher: ActivityResultCallback<Boolean>) {
            // The first inner clause needs an SDK below TIRAMISU, while the outer check needs at
            // least TIRAMISU. So the launcher path runs only on Android 13 or later when no
            // rationale should be shown. Older releases, and the rationale case, go to settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (
                    (
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                            TextUtils.equals(
                                Manifest.permission.POST_NOTIFICATIONS,
                                Manifest.permission.POST_NOTIFICATIONS,
                            )
                        ) ||
                        !activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                    )
            ) {
                // The caller's callback goes into the shared permissionCallback field before the
                // launch, and a later call replaces it.
                permissionCallback = requestPermissionLauncher
                app.core.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Open the app's notification settings
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // EXTRA_APP_PACKAGE names this app, so the settings screen opens on its own
                // notification page.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun saveNotificationToken(context: Context, token: String) {
            val sharedPrefs: SharedPreferences =
                context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // This overwrites any earlier token under the same key that registerDevice reads.
            sharedPrefs.edit().putString("FIREBASE_NOTIFICATION_TOKEN", token).apply()
        }
    }
}

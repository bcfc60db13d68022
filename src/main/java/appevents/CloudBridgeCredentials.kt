package appevents

import android.content.Context
import com.facebook.FacebookSdk as AppConfigKeys
import com.facebook.LoggingBehavior as LogBehavior

internal object CloudBridgeCredentials {

    internal var enabled = false
    private val TAG = CloudBridgeCredentials::class.java.canonicalName

    /**
     * Writes only when dataset_id, endpoint and access_key are all present. Values are stored via
     * toString.
     */
    internal fun saveCredentials(cloudBridgeCredentials: HashMap<String, Any>) {
        val context = AppConfigKeys.getApplicationContext()

        val preferences = context.getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials",
            Context.MODE_PRIVATE
        ) ?: return


        val datasetID = cloudBridgeCredentials["dataset_id"]
        val url = cloudBridgeCredentials["endpoint"]
        val accessKey = cloudBridgeCredentials["access_key"]
        if (datasetID != null && url != null && accessKey != null) {
            val editor = preferences.edit()
            editor.putString("dataset_id", datasetID.toString())
            editor.putString("endpoint", url.toString())
            editor.putString("access_key", accessKey.toString())
            // apply writes to disk asynchronously; the in-memory preferences update at once.
            editor.apply()

            AppConfigKeys.isLoggingBehaviorEnabled(LogBehavior.APP_EVENTS)
        }
    }
}

/*
 * Stores cloud bridge credentials in a private shared-preferences file taken from the FacebookSdk
 * application context. The dataset id, endpoint and access key are written together, and only when
 * all three keys are present in the map; otherwise nothing is saved.
 */
package appevents

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior

internal object CloudBridgeCredentials {

    internal var enabled = false
    private val TAG = CloudBridgeCredentials::class.java.canonicalName

    internal fun saveCredentials(cloudBridgeCredentials: HashMap<String, Any>) {
        val context = FacebookSdk.getApplicationContext()

        val preferences = context.getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials",
            Context.MODE_PRIVATE
        ) ?: return


        val datasetID = cloudBridgeCredentials["dataset_id"]
        val url = cloudBridgeCredentials["endpoint"]
        val accessKey = cloudBridgeCredentials["access_key"]
        if (datasetID != null && url != null && accessKey != null) {
            val editor = preferences.edit()
            // Each value is stored through toString, so a non-string value in the map is saved as
            // its text form; apply writes to disk asynchronously.
            editor.putString("dataset_id", datasetID.toString())
            editor.putString("endpoint", url.toString())
            editor.putString("access_key", accessKey.toString())
            editor.apply()

            FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)
        }
    }
}

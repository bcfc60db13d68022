/*
 * Loads an AppConfig from the backend. When the call fails or returns an unsuccessful status, it
 * falls back to a JSON copy read from shared preferences.
 */
package app.torvetix.api

import android.content.Context
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppConfig
import com.google.gson.Gson
import java.io.IOException
import retrofit2.awaitResponse

class AppConfigRepository(
    private val api: AppConfigApi,
) {

    suspend fun fetchAppConfig(context: Context): AppConfig? {
        val brandId = j_2.g(context)
        // An unreachable backend counts as a failed status.
        val response = try { api.fetchBrandConfig(brandId).awaitResponse() } catch (e: IOException) { null }
        // Only a successful status returns here, and body() may still be null for an empty body.
        if (response != null && response.isSuccessful) {
            return response.body()
        }

        // Fall back to the config stored on the device
        try {
            val storedPrefs =
                context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val storedConfigString = storedPrefs.getString("APP_CONFIG", null)
            if (storedConfigString != null) {
                // A parse failure is swallowed by the catch below and ends in null.
                return Gson().fromJson(storedConfigString, AppConfig::class.java)
            }
        }
        catch (ignored: Exception) { }
        return null
    }
}

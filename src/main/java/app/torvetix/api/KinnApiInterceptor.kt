/*
 * Adds the shared client headers to each request passing through this interceptor. When auto
 * refresh is on and an access token is stored, it also sends that token as a bearer token. On a
 * 401 it refreshes the tokens through ApiUtils and retries with the newly stored token. If the
 * retry also gets a 401, it tries once more without Authorization. A failed refresh emits
 * TokenExpiredEvent and returns the original 401.
 */
package app.torvetix.api

import android.content.Context
import app.network.ApiUtils
import app.flow.AppEvent
import app.flow.EventFlows
import com.bumptech.glide.j_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale
import java.util.UUID

class KinnApiInterceptor(private val context: Context, private val autoRefresh: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val authToken = sharedPreferences.getString("KINN_ACCESS_TOKEN", null)
        if (authToken != null && autoRefresh) {
            val req = chain.request().newBuilder()
            addCommonHeaders(req)
            req.addHeader("Authorization", "Bearer $authToken")
            val resp = chain.proceed(req.build())
            if (resp.isSuccessful) {
                return resp
            }
            // Any non-401 response, success or failure, is passed straight back to the caller.
            if (resp.code != 401) {
                return resp
            }

            // Unauthorized: refresh the tokens, then retry with the new token
            var refreshed = false
            // runBlocking bridges the suspending refresh into OkHttp's synchronous intercept, and
            // the outcome is carried out through the refreshed flag.
            runBlocking(Dispatchers.IO) {
                val refreshTokenSuccess = ApiUtils.tryRefreshKinnTokens(context)
                if (!refreshTokenSuccess) {
                    EventFlows.mutableEvents.emit(
                        AppEvent.TokenExpiredEvent
                    )
                } else {
                    refreshed = true
                }
            }
            if (!refreshed) {
                return resp
            }
            // The 401 response is closed before the retry so its body is released; it is returned
            // unclosed only when the refresh fails.
            resp.close()
            val reqRetry = chain.request().newBuilder()
            addCommonHeaders(reqRetry)
            // The token is read again after the refresh so the retry uses whatever token is stored
            // now.
            val newToken = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("KINN_ACCESS_TOKEN", null)
            if (newToken != null) {
                reqRetry.addHeader("Authorization", "Bearer $newToken")
            }
            val respRetry = chain.proceed(reqRetry.build())
            if (respRetry.isSuccessful) {
                return respRetry
            }
            if (respRetry.code != 401) {
                return respRetry
            }
            respRetry.close()

            // Last attempt without an Authorization header
            val reqFinal = chain.request().newBuilder()
            addCommonHeaders(reqFinal)
            return chain.proceed(reqFinal.build())
        } else {
            // Without a stored token, or with auto refresh off, the request goes out once with
            // only the common headers.
            val req1 = chain.request().newBuilder()
            addCommonHeaders(req1)
            return chain.proceed(req1.build())
        }
    }

    fun addCommonHeaders(request: Request.Builder): Unit = with(request) {
        addHeader("X-Kinn-Version", j_2.n(context))
        addHeader("X-Kinn-App-Version", j_2.s(context))
        addHeader("X-Kinn-App-Build", j_2.r(context))
        addHeader("X-Kinn-Device-OS", "android")
        val deviceLocale = Locale.getDefault().toString()
        addHeader("X-Kinn-Device-Locale", deviceLocale)
        val appIdentifier = j_2.b(context)
        addHeader("X-Kinn-App-Identifier", appIdentifier)

        val deviceSharedPrefs = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The device id is created once and persisted, so later requests reuse the same value.
        val deviceId = deviceSharedPrefs.getString("KINN_DEVICE_ID", null)
            ?: UUID.randomUUID().toString().apply {
                deviceSharedPrefs.edit().putString("KINN_DEVICE_ID", this).apply()
            }
        addHeader("X-Kinn-Device-ID", deviceId)
        // Locale toString gives an underscore form such as en_US, while toLanguageTag gives en-US.
        val acceptLang = Locale.getDefault().toLanguageTag()
        addHeader("Accept-Language", acceptLang)
    }
}

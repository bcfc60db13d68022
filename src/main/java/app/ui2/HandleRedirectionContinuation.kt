package app.ui2

import retrofit2.Retrofit
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import app.network.LocationHeaderCallback
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import app.torvetix.api.AuthApi

internal suspend fun MainActivity.handleRedirection(redirectUrl: String) {
    val client = j_2.h(this)
    // Redirects are turned off so the redirect response itself reaches LocationHeaderCallback.
    val dispatcher = OkHttpClient.Builder().followRedirects(false).build()
    val retrofit = Retrofit.Builder().apply {
        baseUrl(client)
        client(dispatcher)
    }.build()
    val authApi = retrofit.create(AuthApi::class.java)
    // Suspends until the callback resumes the continuation with a string; a redirection that
    // fails or has no Location header leads nowhere.
    val refreshToken = try {
        suspendCoroutine<String> { continuation ->
        val call = authApi.refreshSession(redirectUrl)
        call.enqueue(LocationHeaderCallback(continuation))
        }
    } catch (e: Exception) {
        return
    }
    showMessage(refreshToken, null)
}

package app.ui2

import al.RestAdapter
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import app.network.LocationHeaderCallback
import kotlin.coroutines.suspendCoroutine
import sj.HttpClient
import app.torvetix.api.AuthApi

internal suspend fun MainActivity.handleRedirection(redirectUrl: String) {
    val client = j_2.h(this)
    // Redirects are turned off so the redirect response itself reaches LocationHeaderCallback.
    val dispatcher = HttpClient(HttpClient.Builder().apply { followRedirects = false })
    val retrofit = RestAdapter.Builder().apply {
        baseUrl(client)
        httpClient = dispatcher
    }.build()
    val authApi = retrofit.create(AuthApi::class.java)
    // Suspends until the callback resumes the continuation with a string.
    val refreshToken = suspendCoroutine<String> { continuation ->
        val call = authApi.refreshSession(redirectUrl)
        call.enqueue(LocationHeaderCallback(continuation))
    }
    showMessage(refreshToken, null)
}

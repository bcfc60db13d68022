/*
 * Two coroutine bodies for passwordless sign-in: one hands the email and code to the controller's
 * signInViaMultipass, the other requests web login URLs so that the shared cookie jar picks up the
 * session, then records when that web sign-in happened.
 */
package app.bottomsheet

import android.content.Context
import app.network.CheckoutCookieJar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogDeliveryInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.coroutines.Continuation

/**
 * The passwordless code step as a coroutine body, for the Java click handler that launches it in
 * the controller's scope.
 */
class SignInViaMultipassCoroutine(
    private val controller: SignInController,
    private val email: String,
    private val code: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * signInViaMultipass runs inside the launching coroutine, on its dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) = controller.signInViaMultipass(email, code)
}

/**
 * Opens each multipass login URL with the store's cookie jar, so the web session is signed in.
 */
suspend fun signInToWebViaMultipassCoroutine(controller: SignInController, webLoginUrls: List<String>?) {
    val activity = controller.activity
    // A new client for each call, but its cookies go to the activity's CheckoutCookieJar.
    val client = OkHttpClient.Builder()
        .cookieJar(CheckoutCookieJar(activity))
        .addInterceptor(LogDeliveryInterceptor(activity))
        .build()
    // execute() blocks, so the requests run on the IO dispatcher.
    withContext(Dispatchers.IO) {
        // A null or empty list sends no request, yet the timestamp is still written.
        for (url in webLoginUrls.orEmpty()) {
            // The body is closed unread; a network failure throws IOException, which ends the loop
            // and skips the timestamp, while an error status does not.
            client.newCall(Request.Builder().url(url).build()).execute().close()
        }
    }
    // apply() writes the timestamp asynchronously.
    activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putLong("LAST_WEB_SIGN_IN_TIMESTAMP", System.currentTimeMillis())
        .apply()
}

/** The passwordless code sheet's name for the sign-in controller. */
typealias SignInHelper = SignInController

package app.bottomsheet

import android.content.Context
import app.analytics2.ColdStartLogger
import app.web.WebUtils
import com.shopify.buy3.Storefront
import retrofit2.awaitResponse
import com.bumptech.glide.j_2
import com.solverex.app.onboarding.model.PasswordlessSignInResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/*
Performs the following:
(1) If there is an access token, fetch a multipass token from the sign-in api.
(2) Create an access token with multipass, sign in to the web session and run the post sign-in
steps in parallel.
(3) Notify the delegate and clear the checkout cookies.
 */
suspend fun CoroutineScope.renewMultipassCoroutine(controller: SignInController) {
    val applicationPreferences = controller.activity.getSharedPreferences("KINN_SHARED_PREFERENCES",
            Context.MODE_PRIVATE)
    // The sign-in api is called only when an access token is stored. Otherwise an empty body makes
    // multipassToken null and the flow ends early.
    val response = if (applicationPreferences.getString("CUSTOMER_ACCESS_TOKEN",
                    null) == null) PasswordlessSignInResponseBody(null, null)
    else ColdStartLogger.logStep(controller.activity, "multipass_auth") {
        // A refused token (KinnApiInterceptor has then emitted TokenExpiredEvent, whose handler
        // signs out) or another failed answer gives no body: the flow ends early like above.
        controller.getKinnSignInApi().multipassAuth().awaitResponse().body() ?: PasswordlessSignInResponseBody(null, null)
    }
    // Relies on the response body's component order: multipass token first, web login URLs second.
    val (multipassToken, webLoginUrls) = response
    if (multipassToken == null) {
        //There's no multipass token to sign in with.
        controller.getCustomerStore().fetchMobileConfig(controller.activity)
        // This return also skips clearing the checkout cookies.
        controller.delegate.onItemsLoaded(null)
        return
    } else run {
        //(1) generate an access token with multipass. (2) sign in to the web session.
        //(3) run the post sign-in steps.
        val asyncs = listOf(
            async {
                // All three steps run at once, so nothing orders the new token's storage against
                // the web login or post sign-in.
                ColdStartLogger.logStep(controller.activity, "multipass_graph_login") {
                    val signInRepository = controller.getSignInRepository()
                    val recoverAccountResponse = signInRepository.createAccessTokenWithMultipass(
                        multipassToken)
                    val createWithMultipass = recoverAccountResponse
                        ?.customerAccessTokenCreateWithMultipass
                    val customerAccessToken = createWithMultipass?.customerAccessToken
                    var newToken = customerAccessToken?.accessToken
                    if (newToken != null) {
                        // If no token comes back, the previously stored token is kept.
                        applicationPreferences.edit().putString("CUSTOMER_ACCESS_TOKEN",
                            newToken).apply()
                    }
                }
            },
           async {
               ColdStartLogger.logStep(controller.activity, "multipass_web_login") {
                    // Its own scope means this step ends only after every child the web sign-in
                    // starts has finished.
                    coroutineScope {
                        signInToWebViaMultipassCoroutine(controller, webLoginUrls)
                    }
               }
           },
           async {
               ColdStartLogger.logStep(controller.activity, "post_login") {
                   controller.postSignIn()
               }
               ColdStartLogger.logStep(controller.activity, "mobile_config") {
                   controller.getCustomerStore().fetchMobileConfig(controller.activity)
               }
           }
        )
        // If any step throws, the exception surfaces here, so onSignInComplete and the cookie
        // clearing are skipped.
        asyncs.awaitAll()
        //update the delegate to finish sign-in.
        controller.delegate.onSignInComplete()
    }

    val cookieDomain = j_2.h(controller.activity.applicationContext)
    WebUtils.clearCheckoutCookies(cookieDomain)
}

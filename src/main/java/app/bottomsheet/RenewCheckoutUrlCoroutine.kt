package app.bottomsheet

import android.content.Context
import android.webkit.CookieManager
import app.highlights.fragment.CustomerTokenRenewer
import app.shopify.customer.RenewAccessTokenHandler
import app.web.WebUtils
import com.shopify.buy3.Storefront
import com.bumptech.glide.j_2
import app.session.clearSession
import kotlin.coroutines.suspendCoroutine

/*
Renews the customer access token and creates a checkout, then signs in to the web session
with the new token and checkout URL.
 */
suspend fun renewCheckoutUrlCoroutine(controller: SignInController) {
    val applicationPreferences = controller.activity.getSharedPreferences("KINN_SHARED_PREFERENCES",
            Context.MODE_PRIVATE)
    val accessToken = applicationPreferences.getString("CUSTOMER_ACCESS_TOKEN", null)
    // With no stored token there is nothing to renew. The config is still fetched and the delegate
    // gets null items, and this return skips the checkout cookie clearing at the end.
    if (accessToken == null) {
        controller.getCustomerStore().fetchMobileConfig(controller.activity)
        controller.delegate.onItemsLoaded(null)
        return
    } else {
        val signInRepository = controller.getSignInRepository()
        val startTime: Long = System.currentTimeMillis()
        //Suspends until the handler resumes with the query response.
        val recoverAccountResponse = suspendCoroutine<Storefront.Mutation?> { cont ->
            val activeJob = signInRepository.client.mutateGraph(Storefront.mutation(
                    CustomerTokenRenewer(accessToken))).enqueue(
                    RenewAccessTokenHandler(signInRepository, startTime, cont))
        }
        // A null response or missing field leaves every later value null and leads to the else
        // branch. A field of another type would fail the cast and throw.
        val renewAccessToken = recoverAccountResponse?.customerAccessTokenRenew
        val customerAccessToken = renewAccessToken?.customerAccessToken
        val newToken = customerAccessToken?.accessToken
        val checkoutCreate = recoverAccountResponse?.checkoutCreate
        val checkout = checkoutCreate?.checkout
        val checkoutUrl = checkout?.webUrl

        if (newToken != null && checkoutUrl != null) {
            //store the new token for usage elsewhere in the app.
            applicationPreferences.edit().putString("CUSTOMER_ACCESS_TOKEN", newToken).apply()
            //sign in to the web session with the new token and checkout URL.
            controller.webSignIn(newToken, checkoutUrl)
            controller.postSignIn()
            controller.getCustomerStore().fetchMobileConfig(controller.activity)

            //update the delegate to finish controller flow.
            controller.delegate.onSignInComplete()
        } else {
            // Taken when either the renewed token or the checkout URL is missing. The stored token
            // is not overwritten here.
            controller.activity.clearSession()
            // clear all web cookies
            CookieManager.getInstance().removeAllCookies(null)
            // Flush writes the cookie removal to persistent storage.
            CookieManager.getInstance().flush()
            controller.getCustomerStore().fetchMobileConfig(controller.activity)
            controller.delegate.onItemsLoaded(null)
        }

        // Runs after either branch, but never after the early return above.
        val cookieDomain = j_2.h(controller.activity.applicationContext)
        WebUtils.clearCheckoutCookies(cookieDomain)
    }
}

/*
 * Resolves the URL a checkout should open, based on the checkout style in the config returned by
 * j_2.a. getCheckoutUrl dispatches on that style. The native-cart path builds line items from the
 * cart in the shared view model. The serialized-GraphQL path fetches the default checkout page and
 * reads a session from it. Both non-default paths pass their line items to
 * CheckoutService.createCheckout and take webUrl from the response, and any missing value or
 * exception yields null, which getCheckoutUrl replaces with the default URL.
 */
package app.checkout

import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import app.startup2.MainViewModel
import com.shopify.buy3.Storefront
import com.bumptech.glide.j_2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.solverex.app.checkout.model.CheckoutModelTransformations
import com.solverex.app.checkout.model.CheckoutSession
import com.solverex.app.common.model.CheckoutStyle
import org.jsoup.Jsoup
import service.CheckoutService

class CheckoutController(private val host: FragmentActivity) {
  private val checkoutService by lazy { CheckoutService(host) }
  private val cartRepository by lazy { MainViewModel.MainViewModelProvider.obtain(host) }

  suspend fun getCheckoutUrl(defaultCheckoutUrl: String): String {
    val checkoutConfig = j_2.a(host).checkoutConfig
    // With no config the style counts as DEFAULT, so the given URL comes back unchanged.
    return when (checkoutConfig?.checkoutStyle ?: CheckoutStyle.DEFAULT) {
      CheckoutStyle.DEFAULT -> defaultCheckoutUrl
      CheckoutStyle.NATIVE_CART -> getCheckoutUrlFromCart() ?: defaultCheckoutUrl
      CheckoutStyle.SERIALIZED_GRAPHQL ->
        getCheckoutUrlFromSerializedGraphql(defaultCheckoutUrl) ?: defaultCheckoutUrl
    }
  }

  suspend fun getCheckoutUrlFromCart(): String? {
    return try {
      // If the cart holds no value, null is returned before any network call is made.
      val cart =
        cartRepository.cart.value ?: return null
      val lineItems = with(CheckoutModelTransformations) { cart.toLineItems() }
      val response = checkoutService.createCheckout(lineItems)
      response?.checkoutCreate
        ?.checkout
        ?.webUrl
    } catch (e: Exception) {
      // Any failure, including one from createCheckout, becomes null so that the caller falls back
      // to the default URL.
      null
    }
  }

  suspend fun getCheckoutUrlFromSerializedGraphql(defaultCheckoutUrl: String): String? {
    try {
      // Sends the cookies that CookieManager holds for this URL, so the request carries the same
      // session, and HTTP error statuses are parsed instead of thrown.
      val document =
        Jsoup.connect(defaultCheckoutUrl)
          .header(
            "Cookie",
            CookieManager.getInstance()
              .getCookie(defaultCheckoutUrl),
          )
          .ignoreHttpErrors(true)
          .timeout(0)
          .execute()
          .parse()

      // The page embeds the checkout session as JSON in <meta name="serialized-graphql" content="...">.
      val graphqlSessionElement = document
          .getElementsByTag("meta")
          .firstOrNull { it.attr("name") == "serialized-graphql" }
        ?.attr("content") ?: return null

      // The content must be a JSON object of objects, and the first inner object with a "session"
      // key is decoded, e.g. {"a":{"session":{...}}} yields that session; otherwise the method
      // returns null.
      val session =
        Gson().fromJson<Map<String, Map<String, JsonElement>>>(graphqlSessionElement, GraphqlResponseType().type)
          .values
          .firstOrNull { entry -> entry.containsKey("session") }
          ?.let { entry -> Gson().fromJson(entry["session"], CheckoutSession::class.java) }
          ?: return null

      val lineItems = with(CheckoutModelTransformations) { session.toLineItems() }
      val response = checkoutService.createCheckout(lineItems)
      return response?.checkoutCreate
        ?.checkout
        ?.webUrl
    } catch (e: Exception) {
      return null
    }
  }

  /**
   * Subclassing TypeToken keeps the nested map type available at runtime for Gson.
   */
  class GraphqlResponseType :
    TypeToken<Map<String, Map<String, JsonElement>>>()
}

/*
 * Loads the cart as JSON from a configured URL, maps it into Cart items through JSONPath paths
 * from the config returned by j_2.i, drops blocked products and publishes the result. fetch
 * enqueues the call and suspends until ResponseBodyCallback resumes it with the body. It then
 * parses and filters the items, and updates cartState only when the cart differs. Any failure in
 * loading or parsing yields an empty cart instead of an exception.
 */
package app.cart.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.torvetix.api.AuthApi
import com.jayway.jsonpath.JsonPath
import app.network.ResponseBodyCallback
import com.bumptech.glide.j_2
import com.solverex.app.cart.model.Cart
import com.solverex.app.cart.model.CartItem
import com.solverex.app.cart.model.CartItemImage
import java.math.BigDecimal
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.Channel

class CartRepository(private val api: AuthApi) {
    // Latest fetched cart
    val cartState = MutableLiveData<Cart>()

    /**
     * Receives the new cart paired with the caller's vibrate flag only when the item count rises;
     * a default Channel has no buffer, so trySend drops the event unless a receiver is already
     * waiting.
     */
    val cartEvents = Channel<Pair<Cart, Boolean>>()

    private fun filterBlockedItems(context: Context, cart: Cart): Cart {
        // A null block list keeps every item.
        val filteredItems = cart.items.filter { item ->
            j_2.i(context).productBlockList?.contains(item.productId) != true
        }
        return Cart(
            currency = cart.currency,
            itemCount = filteredItems.sumOf { it.quantity },
            items = filteredItems
        )
    }

    suspend fun fetch(context: Context, vibrate: Boolean) {
        val newCart = try {
            val variables = j_2.i(context)
            val map = variables.cartApiJsonConfig.cartJsonMapping
            val call = api.fetchRefreshedToken(variables.cartApiUrl)
            val cartApiResponse = suspendCoroutine<String> { continuation ->
                call.enqueue(ResponseBodyCallback(continuation))
            }

            // The cast throws if the path does not resolve to a list, and the outer catch then
            // produces the empty cart.
            val cartItemsJson = JsonPath.parse(cartApiResponse).read<Any>(map.cart.itemsPath) as List<*>
            val items = cartItemsJson.map { json ->
                val item = JsonPath.parse(json)
                CartItem(
                    productId = item.read<Any>(map.cartItem.idPath).toString(),
                    variantId = item.read<Any>(map.cartItem.variantIdPath).toString(),
                    finalLinePrice = try {
                        // A missing or non-numeric price becomes null instead of failing the whole
                        // cart.
                        BigDecimal(item.read<Any>("final_line_price").toString())
                    } catch (_: Exception) {
                        null
                    },
                    quantity = item.read<Any>(map.cartItem.quantityPath).toString().toInt(),
                    title = item.read<Any>(map.cartItem.titlePath).toString(),
                    image = CartItemImage(item.read<Any?>(map.cartItem.imageUrlPath)?.toString())
                )
            }
            val currency = try {
                JsonPath.parse(cartApiResponse).read<Any>("currency").toString()
            } catch (e: Exception) {
                null
            }
            val cart = Cart(currency, items.sumOf { it.quantity }, items)
            filterBlockedItems(context, cart)
        } catch (_: Exception) {
            Cart(null, 0, emptyList())
        }

        if (newCart != cartState.value) {
            // A missing previous cart counts as 0, so previous 3 and new 4 sends an event, while a
            // drop to 2 only updates the state.
            if (newCart.itemCount > (cartState.value?.itemCount ?: 0)) {
                cartEvents.trySend(newCart to vibrate)
            }
            // LiveData setValue must run on the main thread.
            cartState.value = newCart
        }
    }
}

/*
 * Runs one Storefront GraphQL mutation for a list of line items and suspends the caller until the
 * enqueued request answers. The enqueue callback logs the outcome and elapsed time to analytics
 * under one event name. It then resumes the coroutine exactly once with that outcome.
 */
package service

import android.content.Context
import app.analytics2.EventLogger as AnalyticsLogger
import app.mutation.CustomerUpdateMutation
import app.network.ApiUtils
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input
import graphql.QueryResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Creates Storefront checkouts. Failure returns null, the same as a success with no data.
 */
class CheckoutService(private val context: Context) {
    /**
     * Built from the context on first use, then reused for every call.
     */
    private val client by lazy { ApiUtils.createStorefrontClient(context) }

    suspend fun createCheckout(lineItems: Input<List<Storefront.CheckoutLineItemInput>>): Storefront.Mutation? =
        suspendCoroutine { continuation ->
            val startMillis = System.currentTimeMillis()
            // The request goes out with an empty attribute list. startMillis is read just before
            // it is sent, so both log calls measure the full round trip.
            client.mutateGraph(Storefront.mutation(CustomerUpdateMutation(lineItems, emptyList<Storefront.AttributeInput>())))
                .enqueue {
                    when (it) {
                        is QueryResult.Success -> {
                            AnalyticsLogger.logApiRequestSuccess(startMillis, context, "shopify_graph_mutation_checkoutCreate")
                            continuation.resume(it.response.data)
                        }
                        is QueryResult.Failure -> {
                            AnalyticsLogger.logApiRequestFailure(context, "shopify_graph_mutation_checkoutCreate", startMillis, it.error.message)
                            continuation.resume(null)
                        }
                    }
                }
        }
}

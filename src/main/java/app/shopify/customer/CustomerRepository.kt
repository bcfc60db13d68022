/*
 * Holds the Storefront GraphQL client for a Context and exposes two mutations, multipass token
 * login and customer recovery, as suspending functions. Each records a start time, enqueues the
 * mutation, and suspends until the callback logs a success or failure event and resumes with the
 * mutation data or null. The handler classes in this package follow the same pattern and read the
 * context from here for logging.
 */
package app.shopify.customer

import android.content.Context
import app.analytics2.EventLogger as AnalyticsLogger
import app.network.ApiUtils
import com.shopify.buy3.Storefront
import graphql.QueryResult
import inputs.RecoverInput
import playback.MultipassInput
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CustomerRepository(val context: Context) {
    /**
     * Built on the first access through client, graphClient or graphClient(), then reused;
     * Kotlin's lazy synchronizes that first build by default.
     */
    private val clientLazy = lazy { ApiUtils.createStorefrontClient(context) }
    val client by clientLazy
    val graphClient get() = client

    fun graphClient() = client

    suspend fun createAccessTokenWithMultipass(multipassToken: String) : Storefront.Mutation? =
        suspendCoroutine { continuation ->
            val startMillis = System.currentTimeMillis()
            client.newCall(Storefront.mutation(MultipassInput(multipassToken)))
                .enqueue {
                    // Each result resumes the continuation once; a continuation from
                    // suspendCoroutine throws if it is resumed a second time.
                    when (it) {
                        is QueryResult.Success -> {
                            AnalyticsLogger.logApiRequestSuccess(startMillis, context, "shopify_graph_mutation_customerAccessTokenCreateWithMultipass")
                            continuation.resume(it.response.data)
                        }
                        is QueryResult.Failure -> {
                            AnalyticsLogger.logApiRequestFailure(context,"shopify_graph_mutation_customerAccessTokenCreateWithMultipass",startMillis, it.error.message)
                            // Failures surface as null, and the error message only reaches
                            // analytics.
                            continuation.resume(null)
                        }
                    }
                }
        }


    suspend fun recoverCustomer(email: String) : Storefront.Mutation? =
        suspendCoroutine { continuation ->
            val startMillis = System.currentTimeMillis()
            // Same flow as createAccessTokenWithMultipass, with the email wrapped in RecoverInput.
            client.newCall(Storefront.mutation(RecoverInput(email)))
                .enqueue {
                    when (it) {
                        is QueryResult.Success -> {
                            AnalyticsLogger.logApiRequestSuccess(startMillis, context, "shopify_graph_mutation_customerRecover")
                            continuation.resume(it.response.data)
                        }
                        is QueryResult.Failure -> {
                            AnalyticsLogger.logApiRequestFailure(context,"shopify_graph_mutation_customerRecover",startMillis, it.error.message)
                            continuation.resume(null)
                        }
                    }
                }
        }
}

/*
 * Completes a suspended reset-by-URL request from the callback of an asynchronous Storefront
 * GraphQL mutation, logging a success or failure event timed from startMillis and then resuming
 * the continuation with the mutation data or null.
 */
package app.shopify.customer

import app.analytics2.EventLogger as AnalyticsLogger
import com.shopify.buy3.Storefront
import graphql.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResetByUrlHandler(
    private val repository: CustomerRepository,
    private val startMillis: Long,
    private val continuation: Continuation<Storefront.Mutation?>
): Function1<QueryResult<Storefront.Mutation>, Unit> {

    override fun invoke(result: QueryResult<Storefront.Mutation>) {
        when (result) {
            is QueryResult.Success -> {
                AnalyticsLogger.logApiRequestSuccess(startMillis, repository.context, "shopify_graph_mutation_customerResetByUrl")
                // Resumes with the raw mutation payload, which the caller must inspect for the
                // reset result.
                continuation.resume(result.response.data)
            }
            is QueryResult.Failure -> {
                AnalyticsLogger.logApiRequestFailure(repository.context, "shopify_graph_mutation_customerResetByUrl",startMillis, result.error.message)
                // On failure the coroutine receives null after the message is logged.
                continuation.resume(null)
            }
        }
    }
}

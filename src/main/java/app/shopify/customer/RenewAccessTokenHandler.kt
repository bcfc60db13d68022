/*
 * Connects the callback of an asynchronous Storefront GraphQL token-renew mutation to a suspended
 * coroutine. On either outcome it first logs an event timed from startMillis, then resumes the
 * continuation once.
 */
package app.shopify.customer

import app.analytics2.EventLogger as AnalyticsLogger
import com.shopify.buy3.Storefront
import graphql.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RenewAccessTokenHandler(
    private val repository: CustomerRepository,
    private val startMillis: Long,
    private val continuation: Continuation<Storefront.Mutation?>
): Function1<QueryResult<Storefront.Mutation>, Unit> {

    override fun invoke(result: QueryResult<Storefront.Mutation>) {
        when (result) {
            is QueryResult.Success -> {
                AnalyticsLogger.logApiRequestSuccess(startMillis, repository.context, "shopify_graph_mutation_customerAccessTokenRenew")
                // The renewed token and its expiry stay inside the returned payload for the caller
                // to read.
                continuation.resume(result.response.data)
            }
            is QueryResult.Failure -> {
                AnalyticsLogger.logApiRequestFailure(repository.context, "shopify_graph_mutation_customerAccessTokenRenew",startMillis, result.error.message)
                // A failed request resumes with null, leaving the reason only in the analytics
                // log.
                continuation.resume(null)
            }
        }
    }
}

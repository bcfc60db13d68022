/*
 * Serves as the callback for an asynchronous Storefront GraphQL access-token-delete mutation,
 * bridging it to a suspended coroutine: the result is logged with the time since startMillis, then
 * the coroutine resumes with the mutation data or null.
 */
package app.shopify.customer

import app.analytics2.EventLogger as AnalyticsLogger
import com.shopify.buy3.Storefront
import graphql.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeleteAccessTokenHandler(
    private val repository: CustomerRepository,
    private val startMillis: Long,
    private val continuation: Continuation<Storefront.Mutation?>
): Function1<QueryResult<Storefront.Mutation>, Unit> {

    override fun invoke(result: QueryResult<Storefront.Mutation>) {
        when (result) {
            is QueryResult.Success -> {
                AnalyticsLogger.logApiRequestSuccess(startMillis, repository.context, "shopify_graph_mutation_customerAccessTokenDelete")
                // The payload is passed through unchanged, so the caller must check it to learn
                // whether the token was actually deleted.
                continuation.resume(result.response.data)
            }
            is QueryResult.Failure -> {
                AnalyticsLogger.logApiRequestFailure(repository.context, "shopify_graph_mutation_customerAccessTokenDelete",startMillis, result.error.message)
                // Error detail goes to analytics only; the caller sees null.
                continuation.resume(null)
            }
        }
    }
}

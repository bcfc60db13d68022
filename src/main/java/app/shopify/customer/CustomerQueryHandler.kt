/*
 * Completes a suspended customer lookup from the callback of an asynchronous Storefront GraphQL
 * query. It logs the request with the time since startMillis, then resumes the continuation with
 * the customer field of the query root, or with null.
 */
package app.shopify.customer

import app.analytics2.EventLogger as AnalyticsLogger
import com.shopify.buy3.Storefront
import graphql.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CustomerQueryHandler(
    private val repository: CustomerRepository,
    private val startMillis: Long,
    private val continuation: Continuation<Storefront.Customer?>
): Function1<QueryResult<Storefront.QueryRoot>, Unit> {

    override fun invoke(result: QueryResult<Storefront.QueryRoot>) {
        when (result) {
            is QueryResult.Success -> {
                AnalyticsLogger.logApiRequestSuccess(startMillis, repository.context, "shopify_graph_query_customer")
                val data = result.response.data
                // Reads the field by its response key; a missing data object or an absent customer
                // yields null, which the nullable cast lets through.
                val customer = data?.get("customer") as Storefront.Customer?
                continuation.resume(customer)
            }
            is QueryResult.Failure -> {
                AnalyticsLogger.logApiRequestFailure(repository.context, "shopify_graph_query_customer",startMillis, result.error.message)
                // Failure and an absent customer both resume with null.
                continuation.resume(null)
            }
        }
    }
}

package app.shopify.customer

import app.analytics2.EventLogger as AnalyticsLogger
import graphql.CustomerQuery
import graphql.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback for the reset-by-URL mutation. startMillis must be taken before the request so the
 * logged duration covers it. Failures resume with null instead of an exception.
 */
class ResetByUrlHandler(
    private val repository: CustomerRepository,
    private val startMillis: Long,
    private val continuation: Continuation<CustomerQuery.RecoverAccountResponse?>
): Function1<QueryResult<CustomerQuery.RecoverAccountResponse>, Unit> {

    override fun invoke(result: QueryResult<CustomerQuery.RecoverAccountResponse>) {
        when (result) {
            is QueryResult.Success -> {
                AnalyticsLogger.logApiRequestSuccess(startMillis, repository.context, "shopify_graph_mutation_customerResetByUrl")
                continuation.resume(result.response.data)
            }
            is QueryResult.Failure -> {
                AnalyticsLogger.logApiRequestFailure(repository.context, "shopify_graph_mutation_customerResetByUrl",startMillis, result.error.message)
                continuation.resume(null)
            }
        }
    }
}

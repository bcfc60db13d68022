package app.shopify.customer

import app.analytics2.EventLogger as AnalyticsLogger
import graphql.CustomerQuery
import graphql.QueryResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Completes the token-delete call. Success passes data through, which may itself be null. Failure
 * logs the error message and resumes with null.
 */
class DeleteAccessTokenHandler(
    private val repository: CustomerRepository,
    private val startMillis: Long,
    private val continuation: Continuation<CustomerQuery.RecoverAccountResponse?>
): Function1<QueryResult<CustomerQuery.RecoverAccountResponse>, Unit> {

    override fun invoke(result: QueryResult<CustomerQuery.RecoverAccountResponse>) {
        when (result) {
            is QueryResult.Success -> {
                AnalyticsLogger.logApiRequestSuccess(startMillis, repository.context, "shopify_graph_mutation_customerAccessTokenDelete")
                continuation.resume(result.response.data)
            }
            is QueryResult.Failure -> {
                AnalyticsLogger.logApiRequestFailure(repository.context, "shopify_graph_mutation_customerAccessTokenDelete",startMillis, result.error.message)
                continuation.resume(null)
            }
        }
    }
}

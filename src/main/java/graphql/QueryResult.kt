/*
 * Outcome of a GraphQL call: a Success holding the response, or a Failure holding the
 * GraphQLException.
 */
package graphql

import com.shopify.graphql.support.AbstractResponse

/**
 * The result of a GraphQL operation.
 */
sealed class QueryResult<out T : AbstractResponse<out T>> {

    class Success<T : AbstractResponse<T>>(
        val response: GraphResponse<T>,
    ) : QueryResult<T>()

    class Failure(
        val error: GraphQLException,
    ) : QueryResult<Nothing>()
}

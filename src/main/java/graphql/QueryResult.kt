package graphql

import fi.a_2

/**
 * The result of a GraphQL operation.
 */
sealed class QueryResult<T : a_2<T>> {

    /**
     * A Success may still carry GraphQL errors; check response.hasErrors.
     */
    class Success<T : a_2<T>>(
        val response: GraphResponse<T>,
    ) : QueryResult<T>()

    class Failure(
        val error: GraphQLException,
    ) : QueryResult<Nothing>()
}

/*
 * A function object that is true for QueryResult.Failure and false for every Success.
 */
package graphql

internal object FailurePredicate : (QueryResult<*>) -> Boolean {

    override fun invoke(result: QueryResult<*>): Boolean {
        return result is QueryResult.Failure
    }
}

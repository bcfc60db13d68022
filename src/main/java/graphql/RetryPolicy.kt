package graphql

import com.shopify.graphql.support.AbstractResponse
import java.util.concurrent.atomic.AtomicInteger

/**
 * Retry settings of a call.
 *
 * @property maxAttempts the maximum number of request attempts.
 * @property delayMillis the retry delay in milliseconds.
 * @property backoffMultiplier the multiplier applied to [delayMillis].
 * @property retryPredicate the predicate that determines whether a retry attempt should be made.
 */
class RetryPolicy<T : AbstractResponse<T>> internal constructor(
    val maxAttempts: Int,
    val delayMillis: Long,
    val backoffMultiplier: Float,
    val retryPredicate: (QueryResult<T>) -> Boolean,
) {
    /**
     * Kept per policy instance, so calls sharing one policy share one count; atomic so increments
     * from several threads are not lost.
     */
    internal val attempts: AtomicInteger = AtomicInteger()
}

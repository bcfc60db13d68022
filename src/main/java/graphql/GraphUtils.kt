/*
 * Holds the client's connect timeout (10 s) and read timeout (20 s), and a check that rejects
 * blank strings with the caller's message.
 */
package graphql

import java.util.concurrent.TimeUnit

/**
 * Utility functions and constants for the GraphQL client.
 */
object GraphUtils {

    internal val TIMEOUT_SHORT_MILLIS: Long = TimeUnit.SECONDS.toMillis(10)

    internal val TIMEOUT_LONG_MILLIS: Long = TimeUnit.SECONDS.toMillis(20)


    @Throws(IllegalArgumentException::class)
    internal fun requireNotBlank(value: String, errorMessage: String) {
        // isBlank is true for empty and whitespace-only strings, so "" and "  " both throw.
        if (value.isBlank()) {
            throw IllegalArgumentException(errorMessage)
        }
    }

}

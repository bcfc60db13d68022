package graphql

import okhttp3.Response

/**
 * An exception that occurred during the execution of a GraphQL call.
 */
sealed class GraphQLException(message: String, cause: Throwable? = null) : Exception(message, cause) {

    /**
     * Indicates an error occurred during the request phase.
     */
    class RequestException(cause1: Throwable) :
        GraphQLException(message = "Failed to execute GraphQL http request", cause = cause1)

    /**
     * Unlike the other cases it has no cause; the response is not kept, only its code and message
     * inside the message.
     */
    class HttpStatusException(response: Response) :
        GraphQLException(message = "HTTP(${response.code}) ${response.message}")

    /**
     * Indicates an error occurred during the response phase.
     */
    class ResponseParseException(cause1: Exception) :
        GraphQLException(message = "Failed to parse GraphQL http response", cause = cause1)

    /**
     * Indicates an error occurred during when processing the response phase.
     */
    class ResponseProcessException(cause1: Exception) :
        GraphQLException(message = "Failed to process GraphQL response ", cause = cause1)
}

/*
 * enqueue POSTs the raw query text as an application/graphql body, runs it blocking on the
 * executor, turns the outcome into a QueryResult and posts that to the main looper, so the
 * callback never runs on the executor thread. Failures are sorted by stage: network error, non-2xx
 * status, unreadable JSON, and errors thrown while the factory builds the typed data.
 */
package graphql

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.graphql.support.AbstractResponse
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService

/**
 * One GraphQL operation: the query text is POSTed to the server on the client's executor, and the
 * parsed answer reaches the callback on the main thread.
 */
class GraphCall<T : AbstractResponse<T>> internal constructor(
    private val query: String,
    private val responseFactory: (JsonObject) -> T,
    private val serverUrl: HttpUrl,
    private val callFactory: Call.Factory,
    private val executor: ScheduledExecutorService,
) {

    fun enqueue(callback: (QueryResult<T>) -> Unit): GraphCall<T> {
        val request = Request.Builder()
            .url(serverUrl)
            .post(query.toRequestBody("application/graphql; charset=utf-8".toMediaType()))
            .build()
        executor.execute {
            val result: QueryResult<T> = try {
                // use closes the response after parse, even when parse throws.
                callFactory.newCall(request).execute().use { parse(it) }
            } catch (e: IOException) {
                QueryResult.Failure(GraphQLException.RequestException(e))
            }
            // Successes and failures both reach the callback through the same main-thread post.
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
        // Returns the same call so it can be chained.
        return this
    }

    private fun parse(response: Response): QueryResult<T> {
        if (!response.isSuccessful) {
            return QueryResult.Failure(GraphQLException.HttpStatusException(response))
        }
        val topLevel = try {
            // A missing body, or a top level that is not a JSON object, throws here and becomes a
            // ResponseParseException.
            TopLevelResponse(JsonParser.parseString(response.body!!.string()).asJsonObject)
        } catch (e: Exception) {
            return QueryResult.Failure(GraphQLException.ResponseParseException(e))
        }
        return try {
            // A null data field still gives Success with null data, and GraphQL errors travel as
            // messages next to the data instead of making the call fail.
            val data = topLevel.data?.let(responseFactory)
            QueryResult.Success(GraphResponse(data, topLevel.errors.map { it.message() }))
        } catch (e: Exception) {
            QueryResult.Failure(GraphQLException.ResponseProcessException(e))
        }
    }
}

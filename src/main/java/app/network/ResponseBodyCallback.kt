package app.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Resumes only with the body of a successful response. Callers should expect the suspension may
 * never end.
 */
class ResponseBodyCallback(private val continuation: Continuation<Any>) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful()) {
            continuation.resume(
                response.body()
                    ?: return // an empty body leaves the continuation unresumed
            )
        }
        // unsuccessful responses leave the continuation unresumed
    }

    /**
     * Failures are ignored the same way as unsuccessful responses.
     */
    override fun onFailure(call: Call<Any>, throwable: Throwable) = Unit
}

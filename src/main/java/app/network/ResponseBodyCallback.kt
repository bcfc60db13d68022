package app.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Resumes with the body of a successful response, and with an exception otherwise.
 */
class ResponseBodyCallback<T : Any>(private val continuation: Continuation<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful()) {
            continuation.resume(
                response.body()
                    ?: return continuation.resumeWithException(retrofit2.HttpException(response))
            )
        }
        else continuation.resumeWithException(retrofit2.HttpException(response))
    }

    /**
     * Failures resume with their exception.
     */
    override fun onFailure(call: Call<T>, throwable: Throwable) = continuation.resumeWithException(throwable)
}

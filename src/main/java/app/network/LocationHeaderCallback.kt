package app.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * OkHttp header lookup ignores case, so "Location" also matches. Without that header the caller
 * resumes with an exception.
 */
class LocationHeaderCallback<T>(private val continuation: Continuation<String>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // resume with the location header, if the response has one
        response.raw().headers["location"]?.let { continuation.resume(it) }
            ?: continuation.resumeWithException(IllegalStateException("No location: ${response.code()}"))
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}

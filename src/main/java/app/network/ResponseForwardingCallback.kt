/*
 * Bridges a Retrofit callback to a coroutine that always resumes normally. A received response of
 * any status is passed on unchanged, while a transport failure becomes a synthetic 400 error
 * response. Callers therefore check isSuccessful instead of catching exceptions.
 */
package app.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseForwardingCallback<T>(private val continuation: Continuation<Response<T>>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        // resume with a generic error response instead of the failure
        continuation.resume(
            Response.error(
                400,
                "Something went wrong. Please try again later.".toResponseBody(null)
            )
        )
    }
}

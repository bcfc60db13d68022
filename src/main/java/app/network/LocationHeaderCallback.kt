package app.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * OkHttp header lookup ignores case, so "Location" also matches. Without that header the caller
 * stays suspended.
 */
class LocationHeaderCallback(private val continuation: Continuation<String>) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // resume with the location header, if the response has one
        response.raw().headers["location"]?.let { continuation.resume(it) }
    }

    override fun onFailure(call: Call<Any>, throwable: Throwable) {
        // failures leave the continuation unresumed
    }
}

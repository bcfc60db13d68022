package app.torvetix.api

import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

object ApiExecutor {
    /** Sends the call and suspends until its response arrives. */
    suspend fun <T : Any> execute(call: Call<T>): Response<T> = call.awaitResponse()
}

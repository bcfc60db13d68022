package calls

import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse as retrofitAwaitResponse

/** Sends the call and suspends until its response arrives. */
suspend fun <T : Any> Call<T>.awaitResponse(): Response<T> = retrofitAwaitResponse()

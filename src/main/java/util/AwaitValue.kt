package util

import retrofit2.Call
import retrofit2.await

/** Suspends until the call completes and returns its body; an error status or no body throws. */
suspend fun <T : Any> Call<T>.awaitValue(): T = await()

/*
 * Bridges an OkHttp callback to a suspended coroutine: a response is copied into memory and
 * resumed, and an IOException resumes the coroutine with that exception.
 */
package http

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

/**
 * Resumes with the response, its body already read on OkHttp's thread, or with the failure.
 */
class ContinuationCallback(private val continuation: CancellableContinuation<Response>) : Callback {
    override fun onResponse(call: Call, response: Response) {
        val buffered = try {
            // use closes the original response and frees its connection; the rebuilt response
            // keeps the body bytes and content type.
            response.use {
                val body = it.body
                it.newBuilder().body(body?.bytes()?.toResponseBody(body.contentType())).build()
            }
        } catch (e: IOException) {
            // A failure while reading the body takes the same path as a network failure.
            onFailure(call, e)
            return
        }
        continuation.resume(buffered)
    }

    override fun onFailure(call: Call, e: IOException) {
        // Skipped once the coroutine is cancelled, so the failure a cancel causes is not thrown
        // into it.
        if (!continuation.isCancelled) continuation.resumeWithException(e)
    }
}

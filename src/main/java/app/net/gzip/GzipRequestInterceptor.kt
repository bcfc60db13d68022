/*
 * Compresses outgoing request bodies with gzip and marks them with a Content-Encoding header.
 * Requests with no body, an existing encoding header or a u_2 body pass through untouched. If
 * rebuilding the request fails, the original request is sent unchanged.
 */
package app.net.gzip

import app.diagnostics.LogTags
import app.support.LocaleHelper
import okhttp3.Interceptor
import okhttp3.Response
import sj.u_2

class GzipRequestInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()

    val body = request.body
    // An existing Content-Encoding header already declares an encoding, so compressing again would
    // stack a second one.
    if (body == null ||
      request.header("Content-Encoding") != null ||
      body is u_2
    ) {
      return chain.proceed(request)
    }

    try {
      request = request.newBuilder()
        .header("Content-Encoding", "gzip")
        .method(request.method, GzipRequestBody(body)).build()
    } catch (e: Exception) {
      // Fall back to passing through the original request:
      LocaleHelper.log(LogTags.TAG, "Unable to gzip request body", e, 4)
    }

    return chain.proceed(request)
  }
}

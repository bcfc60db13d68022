/*
 * OkHttp interceptor that notes the time before the request proceeds and reports each outcome to
 * the event logger. Responses outside 2xx are logged as failures, with the URL, status code,
 * message and request body as text. All other responses are logged as successes. The response is
 * returned unchanged.
 */
package logging

import android.content.Context
import app.analytics2.EventLogger as RequestLogger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class LogDeliveryInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val startTime = System.currentTimeMillis()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            val requestBody = response.request.body
            var requestBodyString: String? = null

            // Any exception while writing the body is swallowed, so requestBodyString stays null
            // and the failure is still logged.
            try {
                val bufferedSink = Buffer()

                requestBody?.writeTo(bufferedSink)
                requestBodyString = bufferedSink.readUtf8()
            } catch (ignore: java.lang.Exception) {
            }

            RequestLogger.logApiRequestFailure(
                context,
                url,
                startTime,
                response.message,
                response.code,
                requestBodyString,
            )
        } else {
            RequestLogger.logApiRequestSuccess(startTime, context, url)
        }

        return response
    }
}

package logging

import android.content.Context
import app.analytics2.RequestLogger
import fk.e
import sj.c0_2
import sj.s_2
import xj.f_2

class LogDeliveryInterceptor(private val context: Context) : s_2 {
    override fun a(chain: f_2): c0_2 {
        val request = chain.f
        val url = request.b.j
        // Taken before the call proceeds, so the logged start time comes before the whole
        // exchange.
        val startTime = System.currentTimeMillis()
        val response = chain.b(request)

        if (!response.f()) {
            val requestBody = response.k.e
            var requestBodyString: String? = null

            // Reading the body is best effort: any exception leaves requestBodyString null and the
            // failure is still logged.
            try {
                val bufferedSink = e()

                requestBody?.c(bufferedSink)
                requestBodyString = bufferedSink.Y()
            } catch (ignore: java.lang.Exception) {
            }

            RequestLogger.logApiRequestFailure(
                context,
                url,
                startTime,
                response.m,
                response.n,
                requestBodyString,
            )
        } else {
            RequestLogger.logApiRequestSuccess(startTime, context, url)
        }

        return response
    }
}

package app.network

import android.content.Context
import com.bumptech.glide.j_2
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Properties

/**
 * Adds the Datadog client token, read once from app.properties, as the DD-API-KEY header.
 */
class DatadogKeyInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val headersBuilder = request.headers.newBuilder()
        // The token and the properties are loaded on the first request and cached in j_2, so
        // later requests skip the asset read.
        if (j_2.l == null) {
            if (j_2.b == null) {
                val properties = Properties()
                properties.load(context.assets.open("app.properties"))
                j_2.b = properties
            }
            val properties = j_2.b!!
            j_2.l = properties.getProperty("datadog.client.token")
        }
        // Throws if app.properties lacks datadog.client.token.
        val datadogClientToken = j_2.l!!
        // add appends, so any existing DD-API-KEY header is kept alongside this one.
        headersBuilder.add("DD-API-KEY", datadogClientToken)

        val newRequest = request.newBuilder().headers(headersBuilder.build()).build()

        return chain.proceed(newRequest)
    }
}

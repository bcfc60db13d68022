/*
 * OkHttp interceptor that rebuilds each outgoing request with SDK identification headers, the
 * storefront access token and an optional language header, then passes it down the chain.
 */
package graphql

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An [Interceptor] that adds necessary SDK headers to requests.
 */
internal class HeaderInterceptor(
    private val userAgentSuffix: String,
    private val accessToken: String,
    private val acceptLanguage: String? = null,
) : Interceptor {

    /**
     * Adds the necessary headers to the request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        requestBuilder.method(request.method, request.body)
        // header() replaces any earlier value; with suffix com.example.app the agent becomes
        // Mobile Buy SDK Android/14.0.0/com.example.app.
        requestBuilder.header("User-Agent", "Mobile Buy SDK Android/14.0.0/$userAgentSuffix")
        requestBuilder.header("X-SDK-Version", "14.0.0")
        requestBuilder.header("X-SDK-Variant", "android")
        requestBuilder.header("X-Shopify-Storefront-Access-Token", accessToken)
        // When null, no Accept-Language is set here, so any value already on the request stays.
        if (acceptLanguage != null) {
            requestBuilder.header("Accept-Language", acceptLanguage)
        }

        return chain.proceed(requestBuilder.build())
    }
}

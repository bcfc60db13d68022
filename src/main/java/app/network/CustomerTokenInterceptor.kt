/*
 * Adds the given customer access token as an X-Shopify-Customer-Access-Token header to each
 * request that passes through this interceptor.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

class CustomerTokenInterceptor(private val customerAccessToken: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val name = chain.request().newBuilder()
        name.addHeader("X-Shopify-Customer-Access-Token", customerAccessToken)
        return chain.proceed(name.build())
    }
}

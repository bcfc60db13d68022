package graphql

import sj.c0_2
import sj.s_2
import sj.x
import xj.f_2

/**
 * An [s_2] that adds necessary SDK headers to requests.
 */
internal class HeaderInterceptor(
    private val userAgentSuffix: String,
    private val accessToken: String,
    private val acceptLanguage: String? = null,
) : s_2 {

    /**
     * Adds the necessary headers to the request.
     */
    override fun a(chain: f_2): c0_2 {
        val request = chain.f
        val requestBuilder = x.a_2(request)
        requestBuilder.d(request.c, request.e)
        // The version in User-Agent must stay in step with X-SDK-Version below.
        requestBuilder.c("User-Agent", "Mobile Buy SDK Android/14.0.0/$userAgentSuffix")
        requestBuilder.c("X-SDK-Version", "14.0.0")
        requestBuilder.c("X-SDK-Variant", "android")
        requestBuilder.c("X-Shopify-Storefront-Access-Token", accessToken)
        // Accept-Language is sent only when a value was given.
        if (acceptLanguage != null) {
            requestBuilder.c("Accept-Language", acceptLanguage)
        }

        // The rebuilt request, not the original, continues down the chain.
        return chain.b(requestBuilder.b())
    }
}

package app.network

import android.content.Context
import android.webkit.CookieManager
import com.bumptech.glide.j_2
import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor(private val context: Context) : Interceptor {
    /**
     * Adds the WebView cookies for the app's base URL as a Cookie header of the request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val headersBuilder = request.headers.newBuilder()
        val cookie = CookieManager.getInstance().getCookie(j_2.h(context))
        // Without stored cookies the request passes through with its headers unchanged.
        cookie?.let {
            // add appends, so an existing Cookie header is kept and the request may carry two.
            headersBuilder.add("Cookie", cookie)
        }

        val newRequest = request.newBuilder().headers(headersBuilder.build()).build()

        return chain.proceed(newRequest)
    }
}

/*
 * Copies the WebView cookies stored for the storefront API domain into a Cookie header on each
 * request.
 */
package app.network

import android.content.Context
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.j_2
import okhttp3.Interceptor
import okhttp3.Response

class StorefrontCookieInterceptor(activity: FragmentActivity) : Interceptor {
    private val context: Context = activity

    override fun intercept(chain: Interceptor.Chain): Response {
        val name = chain.request().newBuilder()
        CookieManager.getInstance().getCookie(j_2.a(context).storeIntegration.storefrontApiDomain.let { if (it.contains("://")) it else "https://$it" })?.let {
            name.addHeader("Cookie", it)
        }
        return chain.proceed(name.build())
    }
}

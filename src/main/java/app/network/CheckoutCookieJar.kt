/*
 * Cookie jar that sends no cookies and copies response cookies into the WebView CookieManager.
 */
package app.network

import android.content.Context
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.j_2
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CheckoutCookieJar(activity: FragmentActivity) : CookieJar {
    private val context: Context = activity

    /**
     * An empty list means OkHttp attaches no cookies from this jar to any request.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return emptyList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // copy every cookie except the checkout ones to the webview
        val cookieManager = CookieManager.getInstance()
        // The test is a substring match, so names like "checkout_token" or "cart_checkout" are
        // both skipped.
        for (cookie in cookies.filter { !it.name.contains("checkout") }) {
            // Each cookie is stored under the URL from j_2.h(context), whatever the response's url
            // was.
            cookieManager.setCookie(j_2.h(context), cookie.toString())
        }
        cookieManager.flush()
    }
}

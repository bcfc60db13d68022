package app.network

import android.content.Context
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.j_2
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps every cookie except the cart cookies for later requests and copies them into the
 * WebView cookie store for the response host and the storefront domain.
 */
class CartCookieJar(activity: FragmentActivity) : CookieJar {
    private val context: Context = activity
    /**
     * loadForRequest returns this list for every URL, whatever the host.
     */
    var cookies: List<Cookie> = emptyList()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookies
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Replaces the previous list on every response. Any name containing "cart", such as
        // "cart_sig", is dropped.
        this.cookies = cookies.filter { !it.name.contains("cart") }

        val cookieManager = CookieManager.getInstance()
        for (cookie in this.cookies) {
            cookieManager.setCookie(url.host, cookie.toString())
            // Each cookie is written under both the response host and the storefront domain, so
            // WebView pages on either host get it.
            cookieManager.setCookie(j_2.a(context).storeIntegration.storefrontApiDomain.let { if (it.contains("://")) it else "https://$it" }, cookie.toString())
        }
        cookieManager.flush()
    }
}

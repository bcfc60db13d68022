/*
 * Decides whether a WebView navigation should leave the page for a native screen. It maps the URL
 * to an AppViewType and opens the matching screen through the view's navigation controller. A true
 * result means the request was handled here, and false lets the WebView load the URL itself.
 */
package app.web.client

import android.webkit.WebResourceRequest
import androidx.core.net.toUri
import app.auth.AuthTarget
import app.web.WebUtils
import com.solverex.app.common.model.AppViewType
import com.solverex.app.web.ui.KinnWebView

internal class WebNavigationHandler(
    private val webView: KinnWebView,
    private val signInTarget: AuthTarget?,
) : (WebResourceRequest) -> Boolean {

    override fun invoke(request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val viewType = WebUtils.getViewType(webView.context, url)
        // The PDF check comes first, so a PDF URL opens in the viewer even if its view type would
        // match a case below.
        return when {
            with(WebUtils) { request.url.isPdfUrl() } -> {
                KinnWebView.navigationControllerOf(webView).openPdf(url, null)
                true
            }
            viewType == AppViewType.CHECKOUT -> {
                KinnWebView.navigationControllerOf(webView).openCheckout(url)
                true
            }
            viewType == AppViewType.CART -> {
                KinnWebView.navigationControllerOf(webView).openCart()
                true
            }
            viewType == AppViewType.SIGN_IN -> {
                // With a sign-in target, signIn passes it to the controller; without one, the
                // generic sign-in screen opens.
                signInTarget?.let {
                    KinnWebView.navigationControllerOf(webView).signIn(it)
                } ?: KinnWebView.navigationControllerOf(webView).openSignIn()
                true
            }
            viewType == AppViewType.SIGN_OUT -> {
                KinnWebView.navigationControllerOf(webView).signOut()
                true
            }
            viewType == AppViewType.SIGN_UP -> {
                KinnWebView.navigationControllerOf(webView).signUp()
                true
            }
            viewType == AppViewType.PASSWORD_RESET -> {
                KinnWebView.navigationControllerOf(webView).resetPassword(url)
                true
            }
            else -> {
                val oldUrl = webView.url

                // filter out fragment
                val filterFragment = if (oldUrl != null) {
                    val oldUri = oldUrl.toUri()
                    val newUri = url.toUri()
                    oldUri.host == newUri.host &&
                            oldUri.scheme == newUri.scheme &&
                            oldUri.path == newUri.path
                } else {
                    false
                }

                // Navigations without a user gesture, such as script redirects, also stay inside
                // the WebView.
                if (filterFragment || !request.hasGesture()) {
                    false
                } else {
                    KinnWebView.navigationControllerOf(webView).navigateTo(url, null)
                    true
                }
            }
        }
    }
}

package app.cart

import android.webkit.WebResourceRequest
import app.web.WebUtils
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppViewType
import com.solverex.app.common.model.UrlMapping
import com.solverex.app.web.ui.KinnWebView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NavigateListener(private val fragment: CartFragment, private val webView: KinnWebView) :
    ((WebResourceRequest) -> Boolean) {

    override fun invoke(webResourceRequest: WebResourceRequest): Boolean {
        val url = webResourceRequest.url.toString()
        val context = fragment.requireContext()
        // Uses the cart mapping's baseUrl; without one, falls back to the store's change path.
        val baseUrl = (j_2.q(context)[AppViewType.CART] as UrlMapping?)?.baseUrl
            ?: (j_2.h(context) + "/cart/change")
        if (url.startsWith(baseUrl)) {
            // The redirect load runs in a coroutine on the main dispatcher without holding the calling thread.
            MainScope().launch {
                WebUtils.loadUrlWithRedirect(webView, url)
            }
        } else {
            // URLs outside the cart go to the navigation controller, and the sheet closes.
            fragment.navigationController.showMessage(webResourceRequest.url.toString(), null)
            fragment.onDismissRequested()
        }
        return true
    }
}

package app.banner

import androidx.lifecycle.Observer
import com.solverex.app.layout.model.LayoutItem
import shop.fragment.ShopFragment

/**
 * Loads the shop home's promo box, the web page of its layout, into the shop's web view.
 */
class BannerObserver(private val fragment: ShopFragment) : Observer<List<LayoutItem>> {
    override fun onChanged(value: List<LayoutItem>) {
        val url = value.firstNotNullOfOrNull { it.metadata?.url } ?: return
        fragment.webView.loadUrl(url)
    }
}

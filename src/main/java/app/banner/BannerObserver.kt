/*
 * Observes layout items and loads the first promo URL into the shop fragment's web view.
 */
package app.banner

import androidx.lifecycle.Observer
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemGeneric
import shop.fragment.ShopFragment

/**
 * Loads the shop home's promo box, the web page of its layout, into the shop's web view.
 */
class BannerObserver(private val fragment: ShopFragment) : Observer<List<LayoutItemGeneric>> {
    override fun onChanged(value: List<LayoutItemGeneric>) {
        // Items that are not LayoutItem, or lack metadata or a url, are skipped; with no url at
        // all the web view keeps its page.
        val url = value.filterIsInstance<LayoutItem>().firstNotNullOfOrNull { it.metadata?.url } ?: return
        fragment.webView.loadUrl(url)
    }
}

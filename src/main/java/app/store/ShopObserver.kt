/*
 * Observes the sheet currently shown over the tabs: null means no sheet and resumes the web view,
 * and any fragment pauses it.
 */
package app.store

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import shop.fragment.ShopFragment

/**
 * Pauses the shop's web view while a sheet is shown over the tabs, and resumes it after.
 */
class ShopObserver(private val fragment: ShopFragment) : Observer<Fragment?> {
    override fun onChanged(value: Fragment?) {
        if (value == null) fragment.webView.onResume() else fragment.webView.onPause()
    }
}

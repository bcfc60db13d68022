/*
 * Feeds the shop's navigation items into the header list. A non-empty list goes to the adapter's
 * differ, reveals the list and hides the shimmer. An empty list changes nothing, so the shimmer
 * stays.
 */
package shop.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.solverex.app.navigation.model.NavigationItem

/**
 * Shows the shop's navigation pills once they arrive; until then the shimmer stands in for them.
 */
class NavigationHeaderObserver(private val fragment: ShopFragment) : Observer<List<NavigationItem>> {
    override fun onChanged(value: List<NavigationItem>) {
        if (value.isEmpty()) return
        fragment.navigationAdapter.value.differ.submitList(value)
        fragment.navigationHeaderList.visibility = View.VISIBLE
        fragment.headerShimmer.visibility = View.GONE
    }
}

/*
 * Pushes each emitted list of product impressions into the continue-shopping adapter.
 */
package app.core2

import androidx.lifecycle.Observer
import com.solverex.app.callatro.model.ProductImpression
import continueshopping.ContinueShoppingFragment

/**
 * Fills the continue-shopping grid with the products to go back to.
 */
class ContinueShoppingObserver(private val fragment: ContinueShoppingFragment) : Observer<List<ProductImpression>> {
    override fun onChanged(value: List<ProductImpression>) {
        // Every emission goes whole to setItems, an empty list included.
        fragment.adapter.setItems(value)
    }
}

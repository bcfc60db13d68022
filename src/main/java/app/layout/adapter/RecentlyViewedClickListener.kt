/*
 * Any tap on the view hands over the impression list fixed at construction; the tapped view itself
 * is not read.
 */
package app.layout.adapter

import android.view.View
import com.solverex.app.callatro.model.ProductImpression

/**
 * Hands the whole list of recently viewed products to the holder's listener.
 */
class RecentlyViewedClickListener(
    private val holder: RecentlyViewedViewHolder,
    private val productImpressions: List<ProductImpression>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // holder.listener is read at tap time, so a listener set on the holder after construction
        // is the one called.
        holder.listener.onProductsLoaded(productImpressions)
    }
}

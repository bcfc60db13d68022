/*
 * Holds the recently viewed products row: a title, a product RecyclerView and a loading shimmer
 * whose placeholder cards are sized once at construction. Clicks from the product grid cells reach
 * the outer listener through productImpressionListener.
 */
package app.layout.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import app.network.getScreenWidth
import app.callatro.ui.ProductGridViewHolder
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.callatro.model.ProductImpression

class RecentlyViewedViewHolder(view: View, val listener: RecentlyViewedListener) : RecyclerView.ViewHolder(view) {
    interface RecentlyViewedListener {
        fun onProductsLoaded(productImpressions: List<ProductImpression>)
        fun onProductClick(productImpression: ProductImpression)
    }

    val context: Context = view.context
    val titleView: KinnTextView = view.findViewById(R.id.title_view)
    val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
    val shimmerView: View = view.findViewById(R.id.shimmer_view)

    /**
     * Adapts grid cell clicks to the outer RecentlyViewedListener.
     */
    val productImpressionListener = object : ProductGridViewHolder.ProductClickListener {
        override fun onClick(productImpression: ProductImpression) {
            listener.onProductClick(productImpression)
        }
    }

    init {
        // Shimmer cards take a fixed fraction of the screen width with a 3:4 aspect ratio
        view.findViewById<ViewGroup>(R.id.recently_viewed_product_card_container).forEach { productCard ->
            val cardWidth = (getScreenWidth(shimmerView.context) * 0.3125f).toInt()
            // Layout params are rewritten only when a dimension differs from the target, so cards
            // already at the right size are left alone.
            if (productCard.width != cardWidth) {
                val layoutParams = productCard.layoutParams
                layoutParams.width = cardWidth
                productCard.layoutParams = layoutParams
            }
            // Height is the card width times 4/3; on a 1080px screen the width is 337px and the
            // height 449px.
            val cardHeight = ((getScreenWidth(shimmerView.context) * 0.3125f).toInt() * 1.3333334f).toInt()
            if (productCard.height != cardHeight) {
                val layoutParams = productCard.layoutParams
                layoutParams.height = cardHeight
                productCard.layoutParams = layoutParams
            }
        }
    }

    companion object {
        const val TYPE = 0
    }
}

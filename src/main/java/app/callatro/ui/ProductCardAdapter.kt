/*
 * Shows product impressions as cards in a RecyclerView. setItems copies a list into the adapter's
 * own list and redraws it. onCreateViewHolder inflates a card layout into a ProductCardViewHolder,
 * and onBindViewHolder fills in its image and title and sets a click handler built from the
 * listener and the item.
 */
package app.callatro.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.callatro.model.ProductImpression
import app.forum.ui.PostClickListener

internal class ProductCardAdapter(
  private val context: Context,
  delegate: ProductCardViewHolder.ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val clickListener: ProductCardViewHolder.ItemClickListener = delegate

  private val items = ArrayList<ProductImpression>()

  override fun getItemCount() = items.size

  /**
   * Replaces every item. Later changes to the passed list don't reach the adapter, and every row
   * is rebound.
   */
  fun setItems(products: List<ProductImpression>) {
    items.clear()
    items.addAll(products)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // This cast holds because onCreateViewHolder only returns ProductCardViewHolder; any other
    // holder type would throw here.
    holder as ProductCardViewHolder

    val listener = clickListener
    val item = items[position]

    holder.image.loadImage(item.imageUrl, holder.imageSize, holder.imageSize)
    holder.title.setText(item.title)
    holder.container.setOnClickListener(PostClickListener(listener, 1, item))
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return ProductCardViewHolder(
      LayoutInflater.from(context).inflate(R.layout.layout_product_card_item, parent, false)
    )
  }
}

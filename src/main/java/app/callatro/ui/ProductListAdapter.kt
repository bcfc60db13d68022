/*
 * Shows a fixed list of product impressions as ProductGridViewHolder tiles. It binds each tile's
 * image and title, plus a click handler that passes the item to the listener given at
 * construction.
 */
package app.callatro.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.callatro.model.ProductImpression
import app.forum.ui2.DelegateClickListener

internal class ProductListAdapter(
  private val context: Context,
  private val products: List<ProductImpression>,
  delegate: ProductGridViewHolder.ProductClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val listener: ProductGridViewHolder.ProductClickListener = delegate

  /**
   * Reads the list passed to the constructor; the adapter has no way to replace that list or
   * announce changes to it.
   */
  override fun getItemCount() = products.size

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // This cast holds because onCreateViewHolder only creates ProductGridViewHolder.
    holder as ProductGridViewHolder

    val clickListener = listener
    val item = products[position]

    holder.image.loadImage(item.imageUrl, holder.imageSize, holder.imageSize)
    holder.title.setText(item.title)
    holder.container.setOnClickListener(DelegateClickListener(clickListener, 1, item))
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(context).inflate(
      R.layout.layout_product_card_item,
      parent,
      false
    )
    return ProductGridViewHolder(view)
  }

}

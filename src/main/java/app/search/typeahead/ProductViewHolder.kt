/*
 * Holds the views of one product row in the search typeahead list. The views are looked up once
 * when the holder is built, and SearchTypeaheadAdapter fills them on each bind. The subtitle's
 * text color is set from ThemeColors.scrim() at creation.
 */
package app.search.typeahead

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.model.AppColors
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView

class ProductViewHolder(val container: View) : RecyclerView.ViewHolder(container) {

  companion object {

    /**
     * The adapter's getItemViewType returns this for product items and 1 for the see-all row.
     */
    const val PRODUCT_VIEW_TYPE = 0
  }

  val context: Context = container.context

  val thumbnailView = container.findViewById<KinnImageView>(R.id.thumbnail)

  val titleView = container.findViewById<KinnTextView>(R.id.title)

  val subtitleView = container.findViewById<KinnTextView>(R.id.subtitle).apply {
    val colors: AppColors? = ThemeColors.colors
    setTextColor(ThemeColors.scrim())
  }

  val priceView = container.findViewById<KinnTextView>(R.id.price)

  /**
   * Read from resources on first access, then reused as both the width and the height of every
   * thumbnail load.
   */
  val thumbnailSize by lazy {
    context.resources.getDimensionPixelSize(R.dimen.search_typeahead_product_thumbnail_size)
  }

  interface ProductClickListener {

    fun onProductClick(url: String)
  }
}

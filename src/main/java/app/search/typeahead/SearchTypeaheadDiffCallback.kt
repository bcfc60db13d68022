/*
 * Tells AsyncListDiffer how items in the old and new typeahead lists correspond.
 */
package app.search.typeahead

import androidx.recyclerview.widget.DiffUtil
import com.solverex.app.search.model.SearchTypeaheadItem
import com.solverex.app.search.model.SearchTypeaheadProductItem
import com.solverex.app.search.model.SearchTypeaheadSeeAllItem

class SearchTypeaheadDiffCallback : DiffUtil.ItemCallback<SearchTypeaheadItem>() {

  /**
   * Both products: the see-all casts are both null and equal, so product equality decides. Mixed
   * types: one cast is null, so the result is false.
   */
  override fun areContentsTheSame(oldItem: SearchTypeaheadItem, newItem: SearchTypeaheadItem) =
      (oldItem as? SearchTypeaheadProductItem) == (newItem as? SearchTypeaheadProductItem) &&
          (oldItem as? SearchTypeaheadSeeAllItem) == (newItem as? SearchTypeaheadSeeAllItem)

  /**
   * Compares product ids only, so any two non-product items compare null to null and count as the
   * same item.
   */
  override fun areItemsTheSame(oldItem: SearchTypeaheadItem, newItem: SearchTypeaheadItem) =
      (oldItem as? SearchTypeaheadProductItem)?.id == (newItem as? SearchTypeaheadProductItem)?.id
}

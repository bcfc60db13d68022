/*
 * Shows typeahead suggestions as product rows and a see-all row. submitList passes each new list
 * to an AsyncListDiffer, which diffs it against the old one in the background using
 * SearchTypeaheadDiffCallback, then swaps currentList and notifies this adapter. Every count, type
 * lookup and bind reads currentList. The item's class picks the view type, and that type picks
 * both the layout inflated in onCreateViewHolder and the casts in onBindViewHolder, so the two
 * when blocks must keep the same cases.
 */
package app.search.typeahead

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.search.model.SearchTypeaheadItem
import com.solverex.app.search.model.SearchTypeaheadProductItem
import com.solverex.app.search.model.SearchTypeaheadSeeAllItem

class SearchTypeaheadAdapter(
    private val context: Context,
    private val productClickListener: ProductViewHolder.ProductClickListener,
    private val seeAllClickListener: SeeAllViewHolder.SeeAllClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val differ = AsyncListDiffer(this, SearchTypeaheadDiffCallback())

  override fun getItemCount() = differ.currentList.size

  fun submitList(items: List<SearchTypeaheadItem>) = differ.submitList(items)

  // View type 1 is the "see all" row.
  override fun getItemViewType(position: Int) =
      when {
        // Any item that is not a product maps to 1, and onBindViewHolder then casts it to
        // SearchTypeaheadSeeAllItem.
        differ.currentList[position] is SearchTypeaheadProductItem ->
            ProductViewHolder.PRODUCT_VIEW_TYPE
        else -> 1
      }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      ProductViewHolder.PRODUCT_VIEW_TYPE -> {
        val viewHolder = holder as ProductViewHolder
        val item = differ.currentList[position] as SearchTypeaheadProductItem
        val clickListener = productClickListener

        viewHolder.thumbnailView.load(
            item.thumbnailUrl, viewHolder.thumbnailSize, viewHolder.thumbnailSize)
        viewHolder.titleView.text = item.title
        viewHolder.subtitleView.setNullableText(item.subtitle)
        // When compareAtPrice is set and differs, both prices are shown. For example, "$20" and
        // "$15" give "$20 $15": characters 0 to 3 are struck through, and characters 4 (length 7
        // minus 3) to 7 are drawn in alert_color. In every other case, including equal prices,
        // only the price is shown.
        viewHolder.priceView.text =
            if (item.compareAtPrice != null && item.compareAtPrice != item.price) {
              val spannablePrice = "${item.compareAtPrice} ${item.price}"
              SpannableString(spannablePrice).apply {
                setSpan(
                    StrikethroughSpan(),
                    0,
                    item.compareAtPrice.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    ForegroundColorSpan(viewHolder.context.getColor(R.color.alert_color)),
                    length - item.price.length,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
              }
            } else {
              item.price
            }
        // Set on every bind so that a recycled row replaces the listener left over from the item
        // it showed before.
        viewHolder.container.setOnClickListener(SearchItemClickListener(item, clickListener))
      }
      1 -> {
        val viewHolder = holder as SeeAllViewHolder
        val item = differ.currentList[position] as SearchTypeaheadSeeAllItem
        val clickListener = seeAllClickListener

        // The search query fills the format argument of the see-all string.
        viewHolder.labelView.text =
            viewHolder.context.getString(R.string.search_typeahead_see_all, item.searchQuery)
        viewHolder.container.setOnClickListener { clickListener.onSeeAllClick() }
      }
      else -> throw IllegalArgumentException("Invalid view type.")
    }
  }

  /**
   * attachToRoot is false because RecyclerView adds the returned row to parent itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      when (viewType) {
        ProductViewHolder.PRODUCT_VIEW_TYPE ->
            ProductViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_typeahead_item_product, parent, false))
        1 ->
            SeeAllViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_typeahead_item_see_all, parent, false))
        else -> throw IllegalArgumentException("Invalid view type.")
      }
}

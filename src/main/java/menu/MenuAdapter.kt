/*
 * RecyclerView adapter for a flat menu list, where each item's level chooses one of three row
 * layouts. Lists come in through showMenuItems and go to an AsyncListDiffer. The differ computes
 * changes off the main thread and sends the updates to this adapter, so every read uses
 * differ.currentList rather than a list held here. Level 0 and 1 rows show dividers, a label and
 * an optional icon. Level 2 rows show a label over a bar whose top and bottom margins come from
 * dimension resources.
 */
package menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.menu.model.MenuItemModel

class MenuAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows count as the same item when their ids match. Their contents count as unchanged when the
     * models are equal, in which case no rebind is dispatched.
     */
    class MenuItemDiffCallback : DiffUtil.ItemCallback<MenuItemModel>() {
        override fun areItemsTheSame(oldItem: MenuItemModel, newItem: MenuItemModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MenuItemModel, newItem: MenuItemModel): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Passing this adapter lets the differ send its insert, remove, move and change events
     * straight to it.
     */
    private val differ = AsyncListDiffer(this, MenuItemDiffCallback())

    fun showMenuItems(items: List<MenuItemModel>) = differ.submitList(items)

    /**
     * The view type is the item's level: 0 for primary, 1 for secondary and 2 for tertiary rows.
     * Any other level makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].level
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return run {
            when (viewType) {
                PrimaryMenuViewHolder.VIEW_TYPE -> PrimaryMenuViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_menu_item_primary, parent, false)
                )
                1 -> SecondaryMenuViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_menu_item_secondary, parent, false)
                )
                2 -> TertiaryMenuViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_menu_item_tertiary, parent, false)
                )
                else -> throw IllegalArgumentException("Unsupported view type $viewType.")
            }
        }
    }

    /**
     * Branching on the same level used for the view type keeps each cast below matched to the
     * holder created for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.currentList[position]
        when (item.level) {
            PrimaryMenuViewHolder.VIEW_TYPE -> run {
                holder as PrimaryMenuViewHolder
                // Both visibility states are set on every bind because holders are recycled and
                // may still show a previous row's dividers.
                holder.topDivider.visibility = if (item.hasTopDivider) View.VISIBLE else View.GONE
                holder.bottomDivider.visibility = if (item.hasBottomDivider) View.VISIBLE else View.GONE
                holder.label.text = item.label
                // A null icon hides the ImageView, so a recycled holder never shows the previous
                // row's icon.
                if (item.icon != null) {
                    holder.icon.setImageResource(item.icon)
                    holder.icon.visibility = View.VISIBLE
                } else {
                    holder.icon.visibility = View.GONE
                }
                holder.container.setOnClickListener(item.onClickListener)
            }
            1 -> run {
                holder as SecondaryMenuViewHolder
                holder.topDivider.visibility = if (item.hasTopDivider) View.VISIBLE else View.GONE
                holder.bottomDivider.visibility = if (item.hasBottomDivider) View.VISIBLE else View.GONE
                holder.label.text = item.label
                if (item.icon != null) {
                    holder.icon.setImageResource(item.icon)
                    holder.icon.visibility = View.VISIBLE
                } else {
                    holder.icon.visibility = View.GONE
                }
                holder.container.setOnClickListener(item.onClickListener)
            }
            2 -> run {
                holder as TertiaryMenuViewHolder
                holder.label.text = item.label
                // topPadding and bottomPadding are dimension resource ids converted to pixels.
                // Inside apply, the local values shadow the params' own fields.
                holder.bar.let {
                    val topMargin = holder.context.resources.getDimensionPixelSize(item.topPadding)
                    it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                    }
                }
                // The second pass keeps the top margin set just above and replaces only the
                // bottom. For example, if the dimensions give 8px and 16px, the bar ends with
                // margins (left, 8, right, 16).
                holder.bar.let {
                    val bottomMargin = holder.context.resources.getDimensionPixelSize(item.bottomPadding)
                    it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                    }
                }
                holder.container.setOnClickListener(item.onClickListener)
            }
        }
    }
}

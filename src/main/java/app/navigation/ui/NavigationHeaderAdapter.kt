/*
 * The item list lives in an AsyncListDiffer: callers submit new lists through differ, which diffs
 * them off the main thread and then updates this adapter. Each pill is styled once, when its
 * holder is created, with a rounded outline and text in the navigation bar foreground colour;
 * binding sets only the label and the click.
 */
package app.navigation.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.navigation.model.NavigationItem

/**
 * The pills of a navigation header (shop tab, For You). A tap reports the item and its position.
 */
class NavigationHeaderAdapter(
    private val context: Context,
    private val listener: NavigationItemViewHolder.ItemClickListener,
) : RecyclerView.Adapter<NavigationItemViewHolder>() {

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<NavigationItem>() {
        // Rows are matched by label, so two items with the same label are treated as the same row;
        // contents are compared with equals.
        override fun areItemsTheSame(oldItem: NavigationItem, newItem: NavigationItem) = oldItem.label == newItem.label
        override fun areContentsTheSame(oldItem: NavigationItem, newItem: NavigationItem) = oldItem == newItem
    })

    override fun getItemCount() = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationItemViewHolder {
        val holder = NavigationItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_navigation_header_item, parent, false)
        )
        holder.label.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_medium).toFloat()
            // The stroke stays at least one pixel wide even if the dimension resolves to zero.
            setStroke(context.resources.getDimensionPixelSize(R.dimen.padding_xxxxsmall).coerceAtLeast(1), ThemeColors.navigationBarForegroundColor())
        }
        holder.label.setTextColor(ThemeColors.navigationBarForegroundColor())
        return holder
    }

    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.label.text = item.label
        // bindingAdapterPosition is read when the tap happens, so the index follows later moves;
        // during a removal it can be NO_POSITION (-1).
        holder.container.setOnClickListener { listener.onItemClick(item, holder.bindingAdapterPosition) }
    }
}

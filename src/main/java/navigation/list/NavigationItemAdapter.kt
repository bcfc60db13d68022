/*
 * Inflates one row layout per item and binds each NavigationItem to it: the label text, a chevron
 * shown only for items with nested items, and a click anywhere on the row passed to the listener.
 */
package navigation.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.navigation.model.NavigationItem

/**
 * The rows of a navigation list, in the order given.
 */
class NavigationItemAdapter(
    private val context: Context,
    private val items: List<NavigationItem>,
    private val listener: NavigationItemViewHolder.OnItemClickListener,
) : RecyclerView.Adapter<NavigationItemViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NavigationItemViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.label
        // A null items list counts as empty, so such an item shows no chevron.
        holder.icon.visibility = if (item.items.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Set on every bind so a recycled row reports the item it shows now, not an earlier one.
        holder.container.setOnClickListener { listener.onItemClick(item) }
    }
}

/*
 * The label and chevron views are looked up once, when the holder is created, so binding does not
 * search the row again.
 */
package navigation.list

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.navigation.model.NavigationItem

/**
 * One row of a navigation list; the chevron marks a row that opens a nested list.
 */
class NavigationItemViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
    interface OnItemClickListener {
        fun onItemClick(item: NavigationItem)
    }

    /**
     * Throws if the row has no R.id.label view, and likewise for icon, since the properties are
     * non-null.
     */
    val label: KinnTextView = container.findViewById(R.id.label)
    val icon: ImageView = container.findViewById(R.id.icon)
}

/*
 * Keeps the pill's root view, which takes the click, and the label view, looked up once at
 * construction; ItemClickListener receives the item and its adapter position.
 */
package app.navigation.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.navigation.model.NavigationItem

/**
 * One pill of a navigation header.
 */
class NavigationItemViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
    interface ItemClickListener {
        fun onItemClick(navigationItem: NavigationItem, index: Int)
    }

    val label: KinnTextView = container.findViewById(R.id.label)
}

/*
 * Tells DiffUtil how layout items compare. Identity uses plain equality. Content first checks the
 * type, then treats the navigation header, recently viewed tray and highlight tray as unchanged
 * whenever their types match.
 */
package app.layout.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solverex.app.layout.model.LayoutItemGeneric
import com.solverex.app.layout.model.LayoutType

class LayoutItemDiffCallback : DiffUtil.ItemCallback<LayoutItemGeneric>() {
    override fun areItemsTheSame(oldItem: LayoutItemGeneric, newItem: LayoutItemGeneric): Boolean {
        // Because identity is full equality, any edited item shows up as a removal plus an
        // insertion rather than an in-place change.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: LayoutItemGeneric, newItem: LayoutItemGeneric): Boolean {
        return if (oldItem.type != newItem.type) {
            false
        } else {
            when (oldItem.type) {
                LayoutType.NAVIGATION_HEADER,
                LayoutType.RECENTLY_VIEWED_TRAY,
                LayoutType.HIGHLIGHT_TRAY -> {
                    // These items count as unchanged whenever their type matches
                    true
                }
                else -> {
                    oldItem == newItem
                }
            }
        }
    }
}

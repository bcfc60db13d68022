package app.menu

import a0.f0_2
import androidx.lifecycle.MutableLiveData
import com.solverex.app.R
import com.solverex.app.menu.model.Menu
import com.solverex.app.menu.model.MenuItem
import com.solverex.app.menu.model.MenuItemModel
import com.solverex.app.menu.model.MenuItemState

@Suppress("FoldInitializerAndIfToElvis")
class MenuItemsBuilder(val menu: Menu) {

    /**
     * Keyed by item.hashCode(), the same value used as itemId, so items with equal hash codes
     * share one state.
     */
    private val expandedStates = mutableMapOf<Int, MenuItemState>()

    val events = f0_2.a(0, null, 7)

    val items = MutableLiveData<List<MenuItemModel>>(flattenMenu(menu))

    private fun flattenMenu(menu: Menu): List<MenuItemModel> {
        val childItems = menu.menuItems

        // Children come before their parent, as flattenItem appends the parent model last.
        val flatItems = childItems
                .flatMap { item -> flattenItem(item, 0) }

        val flattened = flatItems
                .mapIndexed { index, item ->
                    item.apply {
                        // Level-2 rows get medium padding only at the edges of a run. For levels
                        // 1,2,2,1, the first 2 gets top padding and the second gets bottom
                        // padding.
                        topPadding = if (level == 2) {
                            val prevItem = flatItems.getOrNull(index - 1)
                            if (prevItem?.level == 2) R.dimen.padding_none else R.dimen.padding_medium
                        } else {
                            R.dimen.padding_none
                        }

                        bottomPadding = if (level == 2) {
                            val nextItem = flatItems.getOrNull(index + 1)
                            if (nextItem?.level == 2) R.dimen.padding_none else R.dimen.padding_medium
                        } else {
                            R.dimen.padding_none
                        }

                        // Every row but the first gets a top divider. Only the last row gets a
                        // bottom divider.
                        hasTopDivider = (index != 0)
                        hasBottomDivider = (index == flatItems.size - 1)
                    }
                }

        return flattened
    }

    private fun flattenItem(item: MenuItem, level: Int): List<MenuItemModel> {
        // An item with no url counts as expandable and gets a toggle instead of a click handler.
        val isExpandable = item.url.isNullOrEmpty()

        if (!isExpandable) {
            return listOf(
                    MenuItemModel(
                            itemId = item.hashCode(),
                            level = level,
                            label = item.label,
                            iconResId = null,
                            onClick = MenuItemClickListener(this, item)
                    )
            )
        } else {
            // A toggled state wins over the item's initialState, and COLLAPSED is the fallback.
            val state = expandedStates[item.hashCode()] ?: item.initialState ?: MenuItemState.COLLAPSED

            val currentModel = MenuItemModel(
                    itemId = item.hashCode(),
                    level = level,
                    label = item.label,
                    iconResId = if (state == MenuItemState.EXPANDED) R.drawable.icon_chevron_down else R.drawable.icon_chevron_up,
                    onClick = MenuItemToggleListener(this, item, state)
            )

            val childItems = if (state == MenuItemState.EXPANDED) {
                // An expanded item must have non-null items, or this throws.
                item.items!!.flatMap { childItem ->
                    flattenItem(childItem, level + 1)
                }
            } else {
                emptyList()
            }

            return childItems + currentModel
        }
    }

}

/*
 * Turns a nested Menu into a flat list of row models that it keeps in LiveData. flattenItem emits
 * each row, followed by its children when the row is expanded. flattenMenu then sets paddings and
 * dividers from each row's neighbours. Clicking a link row emits a MenuNavigationEvent on the
 * shared flow. Clicking a group row flips that row's entry in expandedStates and republishes the
 * list, rebuilt from menu.
 */
package app.menu

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.solverex.app.menu.model.MenuNavigationEvent
import androidx.lifecycle.MutableLiveData
import com.solverex.app.R
import com.solverex.app.menu.model.Menu
import com.solverex.app.menu.model.MenuItem
import com.solverex.app.menu.model.MenuItemModel
import com.solverex.app.menu.model.MenuItemState

@Suppress("FoldInitializerAndIfToElvis")
class MenuItemsBuilder(val menu: Menu) : ViewModel() {

    /**
     * Keyed by MenuItem.hashCode(). It is declared before items because the initializer of items
     * reads it during construction and would otherwise find it still null.
     */
    private val expandedStates = mutableMapOf<Int, MenuItemState>()

    val events = MutableSharedFlow<MenuNavigationEvent>()

    val items = MutableLiveData<List<MenuItemModel>>(flattenMenu(menu))

    private fun flattenMenu(menu: Menu): List<MenuItemModel> {
        val childItems = menu.menuItems

        val flatItems = childItems
                .flatMap { item -> flattenItem(item, 0) }

        val flattened = flatItems
                .mapIndexed { index, item ->
                    item.apply {
                        // Only level-2 rows get padding, with medium padding above unless the
                        // previous row is also level 2. For levels 0,1,2,2,1, index 2 gets medium
                        // top and no bottom padding, and index 3 gets no top and medium bottom
                        // padding, so the run is padded as one block.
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

                        // Every row except the first gets a top divider, and only the last row
                        // gets a bottom divider.
                        hasTopDivider = (index != 0)
                        hasBottomDivider = (index == flatItems.size - 1)
                    }
                }

        return flattened
    }

    private fun flattenItem(item: MenuItem, level: Int): List<MenuItemModel> {
        // A null or empty URL marks the item as a group row.
        val isExpandable = item.url.isNullOrEmpty()

        if (!isExpandable) {
            return listOf(
                    MenuItemModel(
                            id = item.hashCode(),
                            level = level,
                            label = item.label,
                            icon = null,
                            onClickListener = MenuItemClickListener(this, item)
                    )
            )
        } else {
            // A toggled state takes precedence over initialState, which takes precedence over
            // COLLAPSED.
            val state = expandedStates[item.hashCode()] ?: item.initialState ?: MenuItemState.COLLAPSED

            val currentModel = MenuItemModel(
                    id = item.hashCode(),
                    level = level,
                    label = item.label,
                    icon = if (state == MenuItemState.EXPANDED) R.drawable.icon_chevron_down else R.drawable.icon_chevron_up,
                    onClickListener = MenuItemToggleListener(this, item, state)
            )

            // Collapsed groups contribute no rows below themselves.
            val childItems = if (state == MenuItemState.EXPANDED) {
                item.items!!.flatMap { childItem ->
                    flattenItem(childItem, level + 1)
                }
            } else {
                emptyList()
            }

            return listOf(currentModel) + childItems
        }
    }

    val menuItems get() = items

    val navigationEvents get() = events

    /** A row with a link: the menu sheet routes its URL. */
    class MenuItemClickListener(private val builder: MenuItemsBuilder, private val item: MenuItem) : View.OnClickListener {
        override fun onClick(view: View) {
            val url = item.url ?: return
            // emit suspends, so it runs in a coroutine. If no collector is active, the event is
            // lost, because the flow has no replay or buffer.
            builder.viewModelScope.launch { builder.events.emit(MenuNavigationEvent(url, item.label)) }
        }
    }

    /** A row with child items: opens or closes them. */
    class MenuItemToggleListener(
        private val builder: MenuItemsBuilder,
        private val item: MenuItem,
        private val state: MenuItemState,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Flips the state captured when this row was built; the rebuild then creates fresh
            // listeners that hold the new state.
            builder.expandedStates[item.hashCode()] =
                if (state == MenuItemState.EXPANDED) MenuItemState.COLLAPSED else MenuItemState.EXPANDED
            builder.items.value = builder.flattenMenu(builder.menu)
        }
    }

    class Factory(private val menu: Menu) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a MenuItemsBuilder for menu, cast to T without checking modelClass.
            @Suppress("UNCHECKED_CAST")
            return MenuItemsBuilder(menu) as T
        }
    }
}

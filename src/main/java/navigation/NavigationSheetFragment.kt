/*
 * Hosts the navigation lists in a bottom sheet dialog. On first creation it adds a
 * NavigationListFragment to its child container with the sheet's own arguments. That fragment
 * pushes deeper levels onto this sheet's child back stack, and handleBack pops one level, or
 * dismisses the sheet once none is left.
 */
package navigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import app.network.bottomSheetBehavior
import app.sheet.LayoutSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solverex.app.R
import com.solverex.app.navigation.model.NavigationItem

class NavigationSheetFragment : LayoutSheetDialogFragment(
    R.layout.fragment_navigation_bottom_sheet
) {

    override fun handleBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            onDismissRequested()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val behavior = bottomSheetBehavior
        // The sheet opens fully expanded, and skipCollapsed makes a downward drag from expanded
        // skip the collapsed state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true

        // Only on first creation: after recreation the child fragment manager restores the list
        // fragment itself, so adding here would stack a second copy.
        if (savedInstanceState == null) childFragmentManager.commit {
            add(
                R.id.child_fragment_container,
                NavigationListFragment().also {
                    it.arguments = requireArguments()
                },
                null
            )
        }
    }

    object NavigationSheetFactory {

        fun newInstance(
            title: String,
            navigationItems: ArrayList<NavigationItem>
        ): NavigationSheetFragment {
            val args = Bundle().apply {
                // These keys must match the ones NavigationListFragment reads, since the sheet
                // forwards this bundle to it unchanged.
                putParcelableArrayList(
                    "NAVIGATION_ITEMS",
                    navigationItems
                )

                putString("TITLE", title)
            }
            return NavigationSheetFragment().apply {
                arguments = args
            }
        }
    }
}

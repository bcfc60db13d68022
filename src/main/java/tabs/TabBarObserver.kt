/*
 * Mirrors the size of the observed set of ids on the notifications tab's badge. It finds the tab
 * through the pager adapter's index for that tab type. If the tab bar, the adapter or the tab is
 * absent, it does nothing.
 */
package tabs

import androidx.lifecycle.Observer
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.model.AppTab
import com.solverex.app.common.ui.KinnTabLayout

/** Shows the count of unread notifications as a badge on the notifications tab. */
class TabBarObserver(private val activity: MainActivity) : Observer<Set<String>> {
    override fun onChanged(value: Set<String>) {
        val tabLayout = activity.findViewById<KinnTabLayout>(R.id.tab_bar) ?: return
        val adapter = activity.pagerAdapter ?: return
        val tab = tabLayout.getTabAt(adapter.indexOfType(AppTab.Type.NOTIFICATIONS)) ?: return
        // An empty set removes the badge rather than showing 0, while {"n1", "n2"} shows 2.
        if (value.isEmpty()) {
            tab.removeBadge()
        } else {
            tab.orCreateBadge.number = value.size
        }
    }
}

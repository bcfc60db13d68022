/*
 * Builds one page fragment for each configured main-screen tab, choosing the fragment class by the
 * tab's type. It also finds the position of a given type among the tabs.
 */
package app.widget

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.account.AccountFragment
import app.foryou.ForYouFragment
import app.forum.ui.ForumFragment
import app.notifications.ui.NotificationTabFragment
import app.web.fragment.WebTabFragment
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppTab
import shop.fragment.ShopFragment

/** The main screen's pages: one fragment for each tab that the brand's config lists, in its order. */
class TabPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * The list is re-read from the cached app config on each access, so it throws while no config
     * has been stored.
     */
    val tabs: List<AppTab>
        get() = j_2.a(activity).tabConfig.tabs

    override fun getItemCount(): Int = tabs.size

    /**
     * The page count and the created pages read the same list, so a position always indexes the
     * tab it was counted from while the config stays the same.
     */
    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        // The when is used as a value, so it must cover every AppTab type, and adding a type fails
        // to compile until it gets a page here.
        return when (tab.type) {
            AppTab.Type.SHOP -> ShopFragment()
            AppTab.Type.FOR_YOU -> ForYouFragment()
            AppTab.Type.FORUM -> ForumFragment()
            AppTab.Type.ACCOUNT -> AccountFragment()
            AppTab.Type.NOTIFICATIONS -> NotificationTabFragment()
            // Only web tabs get arguments: the tab's url under the key URL.
            AppTab.Type.WEB -> WebTabFragment().apply { arguments = Bundle().apply { putString("URL", tab.url) } }
        }
    }

    /** The position of the first tab of this type, or -1 when the config lists none. */
    fun indexOfType(type: AppTab.Type): Int = tabs.indexOfFirst { it.type == type }
}

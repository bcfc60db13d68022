/*
 * Walks the shop tab's navigation. Tapping a pill with children opens a sheet of nested lists, and
 * a parent row pushes its child list onto the sheet's back stack. A leaf row opens its page, and
 * back pops the nested list first.
 */
package navigation

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.web.fragment.WebFragment
import com.solverex.app.R
import com.solverex.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shop.fragment.ShopFragment

@RunWith(RobolectricTestRunner::class)
class NavigationSheetFragmentTest {

    /**
     * Measures and lays out the list so its rows exist as child views, then clicks the first row
     * whose label matches. first throws when no row does.
     */
    private fun RecyclerView.tap(label: String) {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.label).text == label }.performClick()
    }

    private fun NavigationSheetFragment.rows(): RecyclerView {
        // The newest child fragment is the list shown on top, and its view appears only after its
        // transaction runs.
        assertTrue(idleUntil { childFragmentManager.fragments.lastOrNull()?.view != null })
        return childFragmentManager.fragments.last().requireView().findViewById(R.id.recycler_view)
    }

    @Test
    fun pillWithChildrenOpensTheNestedListWhoseLeafOpensItsPage() {
        ShopApp.start()
        val activity = ShopApp.main()
        ShopApp.tapTab(activity, "Shop")
        val shop = ShopApp.shown<ShopFragment>(activity)
        val pills = shop.requireView().findViewById<RecyclerView>(R.id.navigation_header_recycler_view)
        assertTrue(idleUntil { pills.adapter!!.itemCount == 4 })
        pills.tap("Women")
        assertTrue(idleUntil { shop.childFragmentManager.fragments.any { it is NavigationSheetFragment && it.view != null } })
        val sheet = shop.childFragmentManager.fragments.filterIsInstance<NavigationSheetFragment>().single()

        sheet.rows().tap("Tops")
        // The nested list is an entry on the sheet's own child back stack, not the activity's.
        assertTrue(idleUntil { sheet.childFragmentManager.backStackEntryCount == 1 })
        sheet.rows().tap("Shirts")
        val page = ShopApp.shown<WebFragment>(activity)
        assertEquals("http://127.0.0.1:8089/collections/shirts", page.getUrl())
        assertEquals("Shirts", page.getTitle())

        // Back returns to the root list before the sheet closes.
        sheet.handleBack()
        assertTrue(idleUntil { sheet.childFragmentManager.backStackEntryCount == 0 })
    }
}

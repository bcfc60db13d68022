/*
 * Checks that a product page viewed in the app appears in the continue shopping sheet, and that
 * tapping its card opens that product again in a second web page.
 */
package continueshopping

import androidx.recyclerview.widget.RecyclerView
import app.web.fragment.WebFragment
import com.solverex.app.R
import com.solverex.app.idleUntil
import navigation.ShopApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContinueShoppingFragmentTest {

    @Test
    fun viewedProductShowsInTheContinueShoppingGridWhoseCardReopensIt() {
        ShopApp.start()
        val activity = ShopApp.main()
        activity.showMessage("http://127.0.0.1:8089/products/wool-beanie?variant=41003", null)
        ShopApp.shown<WebFragment>(activity)

        activity.showMessage("solverexshop://callatro", null)
        val sheet = ShopApp.shown<ContinueShoppingFragment>(activity)
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { grid.adapter!!.itemCount == 1 })
        // Measuring and laying out the grid makes the recycler create its child views. Before
        // that, getChildAt(0) has nothing to return.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)

        grid.getChildAt(0).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<WebFragment>().size == 2 })
        // The reopened URL carries no variant query, unlike the link that was first opened.
        assertEquals("http://127.0.0.1:8089/products/wool-beanie", ShopApp.shown<WebFragment>(activity).getUrl())
    }
}

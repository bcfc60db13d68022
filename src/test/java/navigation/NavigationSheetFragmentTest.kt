package navigation

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.navigation.model.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationSheetFragmentTest {

    private fun NavigationSheetFragment.rows(): RecyclerView {
        val list = childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun RecyclerView.tap(label: String) {
        (0 until childCount).map { getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.label).text == label }
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun nestedItemOpensItsListAndALeafRoutesItsUrl() {
        ShopTestHost.start()
        val host = ShopTestHost.open()
        val items = arrayListOf(
            NavigationItem("Tops", items = arrayListOf(NavigationItem("Shirts", "http://127.0.0.1:8089/collections/shirts"))),
            NavigationItem("Sale", "http://127.0.0.1:8089/collections/sale"),
        )
        val sheet = NavigationSheetFragment.NavigationSheetFactory.newInstance("Women", items)
        sheet.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()

        sheet.rows().tap("Tops")
        assertEquals(1, sheet.childFragmentManager.backStackEntryCount)
        sheet.rows().tap("Shirts")

        assertEquals(listOf("showMessage(http://127.0.0.1:8089/collections/shirts,Shirts)"), ShopTestHost.calls)
        // Back returns to the root list before the sheet closes.
        sheet.handleBack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, sheet.childFragmentManager.backStackEntryCount)
    }
}

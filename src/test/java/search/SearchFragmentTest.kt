/*
 * Drives the search sheet. The header's search button opens SearchFragment, and typing fills a
 * typeahead list of two rows. The first row, see all, loads the store's search page in the sheet's
 * own web view. The second row opens the product's page in a WebFragment.
 */
package search

import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.core.SearchBarController
import app.web.fragment.WebFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.idleUntil
import com.solverex.app.web.ui.KinnWebView
import navigation.ShopApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /** Taps the header's search button and types the query; gives the sheet and its typeahead rows. */
    private fun search(activity: MainActivity, query: String): Pair<SearchFragment, RecyclerView> {
        ShopApp.header(activity, R.id.start_button_secondary).performClick()
        val sheet = ShopApp.shown<SearchFragment>(activity)
        sheet.requireView().findViewById<KinnEditText>(R.id.search_edit_text).setText(query)
        // The main looper is advanced by 300 ms of virtual time, so that work posted for that span
        // runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.search_typeahead)
        // For "tote" there are two rows: see all and one product.
        assertTrue(idleUntil { rows.adapter!!.itemCount == 2 })
        // A RecyclerView creates child views only when laid out, and nothing lays it out here, so
        // it is measured and laid out by hand before getChildAt is called.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1500)
        return sheet to rows
    }

    @Test
    fun typingShowsSeeAllThenProductsAndSeeAllLoadsTheStoreResults() {
        ShopApp.start()
        val activity = ShopApp.main()
        val (sheet, rows) = search(activity, "tote")

        // The words typed go to the store whole, "&" included.
        sheet.requireView().findViewById<KinnEditText>(R.id.search_edit_text).setText("tote & bag")
        rows.getChildAt(0).performClick()
        val page = Uri.parse(shadowOf(sheet.requireView().findViewById<KinnWebView>(R.id.web_view)).lastLoadedUrl)
        // Authority plus path compares host, port and path, and leaves out the scheme and the
        // query.
        assertEquals("127.0.0.1:8089/search", page.authority + page.path)
        // getQueryParameter decodes the value, so getting "tote & bag" back whole shows that "&"
        // was encoded rather than splitting the query.
        assertEquals("tote & bag", page.getQueryParameter("q"))
        assertEquals(SearchBarController.SearchBarState.SEARCH, sheet.searchBarController.state.value)
    }

    @Test
    fun productRowOpensTheProductPage() {
        ShopApp.start()
        val activity = ShopApp.main()
        val (_, rows) = search(activity, "tote")
        rows.getChildAt(1).performClick()
        assertEquals("http://127.0.0.1:8089/products/canvas-tote", ShopApp.shown<WebFragment>(activity).getUrl())
    }
}

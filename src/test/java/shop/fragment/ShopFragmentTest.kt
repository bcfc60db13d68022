/*
 * Opens the Shop tab and checks that ShopFragment posts to the navigation-header endpoint, shows
 * four pills and loads the promo page in its web view. Tapping the "New in" pill then opens a
 * WebFragment for that collection, with the pill's label as its title.
 */
package shop.fragment

import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {

    @Test
    fun shopTabShowsPillsAndThePromoPageAndAPillOpensItsPage() {
        val server = ShopApp.start()
        val activity = ShopApp.main()
        ShopApp.tapTab(activity, "Shop")
        val shop = ShopApp.shown<ShopFragment>(activity)
        val pills = shop.requireView().findViewById<RecyclerView>(R.id.navigation_header_recycler_view)
        // One wait covers both the pill count and the loaded url, since neither is known to come
        // first.
        assertTrue(idleUntil { pills.adapter!!.itemCount == 4 && shadowOf(shop.webView).lastLoadedUrl != null })
        // The prefix check matches the method and path, whatever follows them.
        assertTrue(server.requests.any { it.startsWith("POST /api/v1/brand/navigation-header") })
        assertTrue(shadowOf(shop.webView).lastLoadedUrl.startsWith("http://127.0.0.1:8089/web/promo.html?app=kinn"))
        // Robolectric's web view fetches nothing: the page it was given is fetched here.
        assertEquals(200, (java.net.URL(shadowOf(shop.webView).lastLoadedUrl).openConnection() as java.net.HttpURLConnection).responseCode)

        // The pills are laid out by hand so that child views exist. The first call below throws if
        // no pill is labelled "New in".
        pills.measure(0, 0)
        pills.layout(0, 0, 1080, 200)
        (0 until pills.childCount).map { pills.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.label).text == "New in" }.performClick()
        val page = ShopApp.shown<WebFragment>(activity)
        assertEquals("http://127.0.0.1:8089/collections/new", page.getUrl())
        assertEquals("New in", page.getTitle())
    }
}

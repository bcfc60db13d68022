package app.web

import android.content.Intent
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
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
import shop.fragment.ShopFragment
import java.time.Duration

/** MainActivity.showMessage, the router that links from every screen go through. */
@RunWith(RobolectricTestRunner::class)
class UrlRouterTest {

    @Test
    fun pdfOpensInAPageSheet() {
        ShopApp.start()
        val activity = ShopApp.main()
        // A PDF link on the store host must open a WebFragment at exactly that URL.
        activity.showMessage("http://127.0.0.1:8089/pages/size-guide.pdf", "Size guide")
        assertEquals("http://127.0.0.1:8089/pages/size-guide.pdf", ShopApp.shown<WebFragment>(activity).getUrl())
    }

    @Test
    fun ownSchemeLinkIsRoutedAsADeepLink() {
        ShopApp.start()
        val activity = ShopApp.main()
        // The url query parameter is taken out of the app's own scheme web link and loaded
        // unchanged.
        activity.showMessage("solverexshop://web?url=http://127.0.0.1:8089/collections/sale", null)
        assertEquals("http://127.0.0.1:8089/collections/sale", ShopApp.shown<WebFragment>(activity).getUrl())
    }

    @Test
    fun storeHomeOpensTheShopTabAndLoadsThere() {
        ShopApp.start()
        val activity = ShopApp.main()
        // The store's home page on localhost goes to the shop tab, index 1 in the view pager,
        // instead of opening a sheet.
        activity.showMessage("http://localhost:8089/?ref=mail", null)
        val shop = ShopApp.shown<ShopFragment>(activity)
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        // A second after the tab opened, the link loads there (tagged as the app's).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The loaded URL gains an app parameter, and the ref value gets a comma (encoded as %2C)
        // plus a further tag; idleUntil polls because the load is delayed.
        assertTrue(idleUntil { shadowOf(shop.webView).lastLoadedUrl?.startsWith("http://localhost:8089/?app=kinn&ref=mail%2Ckinn_") == true })
    }

    @Test
    fun redirectionIsFollowedThroughItsLocationHeader() {
        val server = ShopApp.start()
        val activity = ShopApp.main()
        activity.showMessage("http://127.0.0.1:8089/redirect/wool-beanie", null)
        // The WebFragment holds the Location target, and the stub server must have seen a request
        // for the redirect path.
        assertEquals("http://127.0.0.1:8089/products/wool-beanie", ShopApp.shown<WebFragment>(activity).getUrl())
        assertTrue(server.requests.any { it.startsWith("GET /redirect/wool-beanie") })
    }

    @Test
    fun foreignLinkOpensACustomTab() {
        ShopApp.start()
        val activity = ShopApp.main()
        activity.showMessage("https://example.com/about", null)
        // A link off the store host goes out as an ACTION_VIEW intent with the same data, and no
        // WebFragment is added.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/about", opened.dataString)
        assertTrue(activity.supportFragmentManager.fragments.none { it is WebFragment })
    }
}

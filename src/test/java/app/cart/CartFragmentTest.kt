/*
 * Runs the cart flow against a local stub store. The first test checks the header badge count and
 * the cart sheet's URL. It also checks that a change link updates the server's cart, while another
 * link opens a WebFragment, closes the sheet and clears the badge. The second turns on
 * open_cart_after_update in the config and checks that an add-to-cart resource load on a store
 * page opens the cart sheet.
 */
package app.cart

import android.os.Looper
import android.view.View
import app.web.fragment.WebFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnBadge
import com.solverex.app.idleUntil
import com.solverex.app.web.ui.KinnWebView
import navigation.ShopApp
import navigation.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.fragment.ShopFragment
import java.time.Duration
import stubs.ShopRoutes

@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {

    /**
     * Follows the view id held in the cart button's tag to its KinnBadge. It returns the text only
     * while the badge is visible, so a hidden badge and a missing one both read null.
     */
    private fun badge(activity: MainActivity): String? {
        val cart = ShopApp.header(activity, R.id.end_button_primary)
        return activity.findViewById<KinnBadge>(cart.tag as Int)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    }

    @Test
    fun headerCartOpensTheCartSheetWhichFollowsChangeLinksAndRoutesOthers() {
        val server = ShopApp.start()
        // Puts variant 41001 with quantity 2 in the server's cart before the app starts, which is
        // why the badge should read "2".
        ShopRoutes.add(server, 41001, 2)
        val activity = ShopApp.main()
        assertTrue(idleUntil { badge(activity) == "2" })

        ShopApp.header(activity, R.id.end_button_primary).performClick()
        val cart = ShopApp.shown<CartFragment>(activity)
        val web = cart.requireView().findViewById<KinnWebView>(R.id.web_view)
        // Only this prefix is checked, and whatever follows ref=kinn_ is not.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("http://127.0.0.1:8089/cart?app=kinn&ref=kinn_"))

        // A change link is followed through the store's redirect back to the cart page.
        web.webViewClient.shouldOverrideUrlLoading(web, tap("http://127.0.0.1:8089/cart/change?line=1&quantity=0"))
        assertTrue(idleUntil { ShopRoutes.items(server).isEmpty() })
        // Any other link goes to the router, and the sheet closes and refetches the cart.
        web.webViewClient.shouldOverrideUrlLoading(web, tap("http://127.0.0.1:8089/products/wool-beanie"))
        assertEquals("http://127.0.0.1:8089/products/wool-beanie", ShopApp.shown<WebFragment>(activity).getUrl())
        // Both conditions must hold together: the sheet is gone, and with the cart emptied above,
        // the badge is hidden.
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is CartFragment } && badge(activity) == null })
    }

    @Test
    fun itemsAddedOnAStorePageOpenTheCart() {
        // String.replace is literal, so this changes nothing unless the stub config contains
        // exactly that text.
        val server = ShopApp.start { it.replace("\"open_cart_after_update\": false", "\"open_cart_after_update\": true") }
        val activity = ShopApp.main()
        ShopApp.tapTab(activity, "Shop")
        val web = ShopApp.shown<ShopFragment>(activity).webView

        // The store's add-to-cart form posts, and the web view reports the cart path it loaded.
        ShopRoutes.add(server, 41002, 1)
        web.webViewClient.onLoadResource(web, "http://127.0.0.1:8089/cart/add.js")
        // Advances the main looper by a second of virtual time so that delayed work from the
        // resource load runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShopApp.shown<CartFragment>(activity)
        // Matches the single unit of variant 41002 added above.
        assertEquals("1", badge(activity))
    }
}

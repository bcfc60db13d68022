/*
 * Exercises the side menu opened from the app. It checks the title for signed-out and signed-in
 * users and the unread count on the notifications entry. It also checks that a nested entry
 * expands in place and routes a child link, and that the recently viewed card appears after one
 * product page is opened.
 */
package app.account

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.notifications.ui.NotificationFeedFragment
import app.onboarding.AccountTestHost
import app.onboarding.AccountTestHost.shown
import app.onboarding.AccountTestHost.tap
import app.onboarding.AccountTestHost.tapMenu
import app.onboarding.fragments.SignInFragment
import app.web.fragment.WebFragment
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StoreRoutes

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    /**
     * Reads a KinnTextView's text as a String so that it can be compared with resource strings.
     */
    private fun text(view: View, id: Int) = view.findViewById<KinnTextView>(id).text.toString()

    @Test
    fun signedOutMenuOffersSignIn() {
        val app = AccountTestHost.open()
        val menu = app.tapMenu()
        // The signed-out title is the plain string resource, and tapping it routes to sign-in.
        assertEquals(menu.getString(R.string.menu_title_text_signed_out), text(menu.requireView(), R.id.menu_title))
        menu.tap(R.id.menu_title)
        app.shown<SignInFragment>()
    }

    @Test
    fun signedInMenuGreetsByNameAndCountsTheUnreadNotifications() {
        AccountTestHost.reset()
        AccountTestHost.signIn("Ada")
        val app = AccountTestHost.open(fresh = false)
        // Written with commit, which writes synchronously, after the app opens but before the menu
        // is built, so the menu sees two unread ids.
        AccountTestHost.prefs.edit().putStringSet("UNREAD_NOTIFICATION_IDS", setOf("n1", "n2")).commit()
        val menu = app.tapMenu()
        val view = menu.requireView()
        assertEquals(menu.getString(R.string.menu_title_text_signed_in_first_name, "Ada"), text(view, R.id.menu_title))
        // Expects exactly two texts in the entry point, in order: the notifications title, then
        // the plural string chosen for 2 with 2 filled in.
        assertEquals(listOf(menu.getString(R.string.notification_title), menu.resources.getQuantityString(R.plurals.notification_feed_entry_point_unread, 2, 2)),
            shownTexts(view.findViewById(R.id.notification_feed_entry_point)))
        menu.tap(R.id.notification_feed_entry_point)
        app.shown<NotificationFeedFragment>()
    }

    @Test
    fun nestedMenuOpensItsChildrenAndRoutesTheirLinks() {
        val app = AccountTestHost.open()
        val list = app.tapMenu().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Looks only at the rows currently attached to the RecyclerView and takes the first whose
        // texts include the label. It must therefore run after the awaited rows show, and first
        // throws if none match.
        fun row(label: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { label in shownTexts(it) }
        // The rows are awaited, not read at once, before any of them is clicked.
        AccountTestHost.waitFor("menu rows") { shownTexts(list) == listOf("Shop all", "Help") }
        row("Help").performClick()
        // Expanding Help inserts its children right after it in the same list.
        AccountTestHost.waitFor("child rows") { shownTexts(list) == listOf("Shop all", "Help", "Shipping", "Contact us") }
        row("Contact us").performClick()
        // The contact link must land as a WebFragment whose URL is exactly the store base plus
        // /pages/contact.
        AccountTestHost.waitFor("contact page") { app.supportFragmentManager.fragments.any { it is WebFragment && it.getUrl() == StoreRoutes.BASE + "/pages/contact" } }
    }

    @Test
    fun recentlyViewedProductsShowInTheMenu() {
        val app = AccountTestHost.open()
        // Opening a product page, here with a variant query, is the step that gives the menu a
        // recently viewed product.
        app.showMessage(StoreRoutes.BASE + "/products/linen-shirt?variant=41001", null)
        app.shown<WebFragment>()
        val menu = app.tapMenu()
        val unit = menu.requireView().findViewById<View>(R.id.recently_viewed_unit)
        AccountTestHost.waitFor("recently viewed") { unit.visibility == View.VISIBLE }
        assertEquals(listOf(menu.getString(R.string.recently_viewed_title)), shownTexts(menu.requireView().findViewById(R.id.recently_viewed_title)))
        assertEquals(View.VISIBLE, unit.findViewById<View>(R.id.product_card_1).visibility)
        // One viewed product shows one card, so the first card is visible and the second is gone.
        assertEquals(View.GONE, unit.findViewById<View>(R.id.product_card_2).visibility)
    }
}

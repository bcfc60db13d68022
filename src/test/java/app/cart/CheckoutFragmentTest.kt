/*
 * Checks the checkout sheet against the stub store. Opening a checkout URL shows CheckoutFragment
 * with app=kinn added and schedules an alarm. Following the thank-you link switches the title to
 * the confirmation text, and going back closes the sheet and leaves no alarm. With
 * serialized_graphql attribution, the sheet leaves the opened checkout for a different checkout
 * URL, after the server has seen the original requested.
 */
package app.cart

import android.app.AlarmManager
import android.content.Context
import app.checkout.CheckoutFragment
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.idleUntil
import navigation.ShopApp
import navigation.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShopRoutes

@RunWith(RobolectricTestRunner::class)
class CheckoutFragmentTest {

    /**
     * A getter, so each read wraps the current AlarmManager in a fresh shadow.
     */
    private val alarms get() = shadowOf(ShopApp.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun checkoutSheetLoadsTheCheckoutAndItsConfirmationEndsTheReminders() {
        ShopApp.start()
        val activity = ShopApp.main()
        activity.showMessage("http://127.0.0.1:8089/checkouts/c1", null)
        val checkout = ShopApp.shown<CheckoutFragment>(activity)
        assertTrue(shadowOf(checkout.webView).lastLoadedUrl.startsWith("http://127.0.0.1:8089/checkouts/c1?app=kinn"))
        // Opening the checkout alone is enough to schedule an alarm.
        assertNotNull(alarms.nextScheduledAlarm)

        checkout.webView.webViewClient.shouldOverrideUrlLoading(checkout.webView, tap("http://127.0.0.1:8089/checkouts/c1/thank_you"))
        val title = checkout.requireView().findViewById<KinnTextView>(R.id.title).text.toString()
        assertEquals(activity.getString(R.string.confirmation_title), title)
        checkout.handleBack()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is CheckoutFragment } })
        // After confirmation and back, no alarm is left scheduled.
        assertNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun serializedGraphqlCheckoutIsResolvedToANewCheckoutOfTheCartLines() {
        val server = ShopApp.start { it.replace("\"sales_channel_attribution_method\": \"none\"", "\"sales_channel_attribution_method\": \"serialized_graphql\"") }
        ShopRoutes.add(server, 41001, 2)
        val activity = ShopApp.main()
        activity.showMessage("http://127.0.0.1:8089/checkouts/c1", null)
        val checkout = ShopApp.shown<CheckoutFragment>(activity)

        // lastLoadedUrl may still be null, and ?.contains(...) == false treats null as not yet.
        // The wait lasts until a URL without /checkouts/c1 has loaded.
        assertTrue(idleUntil { shadowOf(checkout.webView).lastLoadedUrl?.contains("/checkouts/c1") == false })
        assertTrue(shadowOf(checkout.webView).lastLoadedUrl.startsWith("http://127.0.0.1:8089/checkouts/"))
        // Requests are recorded as method and path, so this shows that c1 itself was still
        // fetched.
        assertTrue(server.requests.any { it.startsWith("GET /checkouts/c1") })
    }
}

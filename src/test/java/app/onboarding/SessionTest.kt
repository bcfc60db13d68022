/*
 * Exercises how a stored customer session is renewed when the app opens and how it ends from the
 * menu. Every test first calls AccountTestHost.reset, which returns the stub server, then signIn
 * to store a session, and only then open with fresh set to false, so the app starts with that
 * session already saved. Results are read from the shared preferences, the stub server's recorded
 * requests and state map, and the stub account store. Renewal and sign-out finish asynchronously,
 * so many checks go through waitFor.
 */
package app.onboarding

import android.webkit.CookieManager
import app.onboarding.fragments.SignInFragment
import app.onboarding.AccountTestHost.showsNo
import app.onboarding.AccountTestHost.shown
import app.onboarding.AccountTestHost.tap
import app.onboarding.AccountTestHost.tapMenu
import app.sheet.LoadingSheetFragment
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.StoreRoutes
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * A getter rather than a stored value, so each read goes back to AccountTestHost.prefs instead
     * of keeping whatever it was when the test instance was built.
     */
    private val prefs get() = AccountTestHost.prefs

    @Test
    fun renewalAtStartTradesTheTokenAndSignsTheWebSessionInThroughACheckout() {
        AccountTestHost.reset()
        val old = AccountTestHost.signIn()
        AccountTestHost.open(fresh = false)

        val renewed = prefs.getString("CUSTOMER_ACCESS_TOKEN", null)
        // Renewal must replace the token, and the new one must still belong to the seeded customer
        // in the stub store.
        assertNotEquals(old, renewed)
        assertEquals("ada@example.com", AccountTestHost.accounts.customerTokens[renewed])
        // Exactly one checkout is created for the web sign-in, and a nonzero timestamp shows it
        // was recorded, since the default of 0 means it never was.
        assertEquals(1, AccountTestHost.accounts.checkouts.size)
        assertTrue(prefs.getLong("LAST_WEB_SIGN_IN_TIMESTAMP", 0) > 0)
    }

    @Test
    fun renewalAtStartThroughMultipassWhenTheStoreHasIt() {
        val server = AccountTestHost.reset()
        // String.replace leaves the text unchanged when the pattern is absent, so the quoted flag
        // must match the JSON file's spacing exactly or the test runs without multipass.
        server.state["brand-config:demo-brand"] = StubServer.data("brand-config.json")
            .replace("\"multipass_enabled\": false", "\"multipass_enabled\": true")
        val old = AccountTestHost.signIn()
        AccountTestHost.open(fresh = false)

        assertNotEquals(old, prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
        assertTrue(server.requests.any { it.startsWith("GET /account/login/multipass/") })
    }

    @Test
    fun multipassRenewalWithARefusedBackendTokenSignsOutUnderTheSignInSheet() {
        val server = AccountTestHost.reset()
        server.state["brand-config:demo-brand"] = StubServer.data("brand-config.json")
            .replace("\"multipass_enabled\": false", "\"multipass_enabled\": true")
        AccountTestHost.signIn()
        // commit writes synchronously, so the refused token is saved before open reads it.
        prefs.edit().putString("KINN_ACCESS_TOKEN", "refused").commit()
        val app = AccountTestHost.open(fresh = false)

        // Both tokens must be cleared and the loading sheet gone before the sign-in sheet is
        // checked.
        AccountTestHost.waitFor("sign-out") {
            prefs.getString("CUSTOMER_ACCESS_TOKEN", null) == null && prefs.getString("KINN_ACCESS_TOKEN", null) == null &&
                app.showsNo<LoadingSheetFragment>()
        }
        app.shown<SignInFragment>()
    }

    @Test
    fun signOutFromTheMenuEndsBothSessions() {
        AccountTestHost.reset()
        AccountTestHost.signIn()
        val app = AccountTestHost.open(fresh = false)
        // A store cookie must exist first, so its absence later proves that sign-out removed it.
        assertTrue(CookieManager.getInstance().getCookie(StoreRoutes.BASE) != null)
        app.tapMenu().tap(R.id.menu_title)
        // Index 0 is the sign-out choice; the delete test picks 1.
        AccountTestHost.chooseAndConfirm(0)

        AccountTestHost.waitFor("signed out") { prefs.getString("CUSTOMER_ACCESS_TOKEN", null) == null }
        AccountTestHost.waitFor("pre-logout") { AccountTestHost.server.state["pre-logout"] != null }
        assertNull(CookieManager.getInstance().getCookie(StoreRoutes.BASE))
        // Signing out must not delete the account in the stub store.
        assertTrue(AccountTestHost.accounts.customers.containsKey("ada@example.com"))
    }

    @Test
    fun signOutWithoutANetworkStillSignsOutHere() {
        AccountTestHost.reset()
        AccountTestHost.signIn()
        val app = AccountTestHost.open(fresh = false)
        // Makes the stub server drop the pre-logout call, yet the local token must still be
        // cleared.
        AccountTestHost.server.state["drop:/api/v1/customer/pre-logout"] = true
        app.tapMenu().tap(R.id.menu_title)
        AccountTestHost.chooseAndConfirm(0)

        AccountTestHost.waitFor("signed out") { prefs.getString("CUSTOMER_ACCESS_TOKEN", null) == null }
    }

    @Test
    fun deleteAccountFromTheMenuRemovesTheCustomerThenSignsOut() {
        AccountTestHost.reset()
        AccountTestHost.signIn()
        val app = AccountTestHost.open(fresh = false)
        app.tapMenu().tap(R.id.menu_title)
        AccountTestHost.chooseAndConfirm(1)

        AccountTestHost.waitFor("deletion and sign-out") { prefs.getString("CUSTOMER_ACCESS_TOKEN", null) == null }
        assertFalse(AccountTestHost.accounts.customers.containsKey("ada@example.com"))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success), ShadowToast.getTextOfLatestToast())
    }
}

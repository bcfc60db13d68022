package app.onboarding

import android.app.Application
import android.webkit.CookieManager
import app.bottomsheet.SignInController
import com.bumptech.glide.j_2
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTest {
    private val outcomes = mutableListOf<String>()

    private val delegate = object : SignInController.Delegate {
        override fun onSignInComplete() { outcomes.add("complete") }
        override fun onItemsLoaded(items: List<Storefront.CustomerUserError>?) { outcomes.add("none") }
    }

    /** A signed-in customer as the app stores one: Storefront token and backend token. */
    private fun signedIn(): String {
        val accounts = AccountTestHost.accounts
        accounts.create("ada@example.com", "secret1", "Ada", null)
        val token = accounts.newToken(accounts.customerTokens, "ada@example.com")
        AccountTestHost.prefs.edit().putString("CUSTOMER_ACCESS_TOKEN", token)
            .putString("KINN_ACCESS_TOKEN", accounts.newToken(accounts.kinnTokens, "ada@example.com")).commit()
        return token
    }

    @Test
    fun renewalAtStartTradesTheTokenAndSignsTheWebSessionInThroughACheckout() {
        val host = AccountTestHost.open()
        val old = signedIn()
        SignInController(host, delegate).renewSession()

        AccountTestHost.waitFor("renewal") { outcomes.isNotEmpty() }
        assertEquals(listOf("complete"), outcomes)
        val renewed = AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null)
        assertNotEquals(old, renewed)
        assertEquals("ada@example.com", AccountTestHost.accounts.customerTokens[renewed])
        assertEquals(1, AccountTestHost.accounts.checkouts.size)
    }

    @Test
    fun renewalThroughMultipassWhenTheStoreHasIt() {
        val host = AccountTestHost.open()
        val config = AccountTestHost.prefs.getString("APP_CONFIG", null)!!
        AccountTestHost.prefs.edit().putString("APP_CONFIG", config.replace("\"multipass_enabled\": false", "\"multipass_enabled\": true")).commit()
        j_2.a = null
        val old = signedIn()
        SignInController(host, delegate).renewSession()

        AccountTestHost.waitFor("renewal") { outcomes.isNotEmpty() }
        assertEquals(listOf("complete"), outcomes)
        assertNotEquals(old, AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
        assertTrue(AccountTestHost.server.requests.any { it.startsWith("GET /account/login/multipass/") })
    }

    @Test
    fun deleteAccountRemovesTheCustomerThenSignsOut() {
        val host = AccountTestHost.open()
        signedIn()
        SignInController(host, delegate).deleteAccount()

        AccountTestHost.waitFor("deletion and sign-out") { AccountTestHost.calls.lastOrNull() == "refresh()" }
        assertFalse(AccountTestHost.accounts.customers.containsKey("ada@example.com"))
        assertNull(AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
    }
}

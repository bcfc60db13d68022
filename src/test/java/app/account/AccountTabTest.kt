/*
 * Opens the Account tab through the tab bar under Robolectric in both sign-in states. Signed out,
 * the web view is hidden behind a panel whose sign-in button leads to SignInFragment. Signed in,
 * the panel is hidden and the web view loads the store's account path.
 */
package app.account

import android.view.View
import app.onboarding.AccountTestHost
import app.onboarding.AccountTestHost.shown
import app.onboarding.AccountTestHost.tap
import app.onboarding.fragments.SignInFragment
import com.google.android.material.tabs.TabLayout
import com.solverex.app.MainActivity
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StoreRoutes

@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    /** Taps the tab bar's "Account" tab. */
    private fun openTab(app: MainActivity): AccountFragment {
        val tabs = app.findViewById<TabLayout>(R.id.tab_bar)
        // Finds the tab by its label rather than its position, and first throws if no tab reads
        // "Account". Clicking the tab's view takes the same path as a tap.
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == "Account" })!!.view.performClick()
        // The declared return type makes AccountFragment shown's type argument.
        return app.shown()
    }

    @Test
    fun signedOutTabOffersSignIn() {
        val app = AccountTestHost.open()
        val tab = openTab(app)
        assertEquals(View.GONE, tab.webView.visibility)
        assertEquals(View.VISIBLE, tab.signedOutStateContainer.visibility)
        tab.tap(R.id.sign_in_button)
        app.shown<SignInFragment>()
    }

    @Test
    fun signedInTabShowsTheStoreAccountPage() {
        AccountTestHost.reset()
        AccountTestHost.signIn()
        // Sign-in is set up before the app opens, and open is called with fresh = false instead of
        // its default.
        val tab = openTab(AccountTestHost.open(fresh = false))
        assertEquals(View.VISIBLE, tab.webView.visibility)
        assertEquals(View.GONE, tab.signedOutStateContainer.visibility)
        // Only the prefix is checked, so query parameters after /account pass.
        assertTrue(shadowOf(tab.webView).lastLoadedUrl.startsWith(StoreRoutes.BASE + "/account"))
    }
}

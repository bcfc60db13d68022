/*
 * Drives the sign-in and sign-up sheets through the app's UI against the stub server and account
 * store. Each test resets the host, seeds accounts where needed, then calls a helper that opens
 * the sheet through a link, types into its fields and taps the submit button. The helper also sets
 * app, so assertions that use it must run after the helper. Outcomes are checked in the shown
 * fragment, the stored preferences, the stub account records and the stub server's recorded
 * requests.
 */
package app.onboarding

import android.view.View
import app.onboarding.AccountTestHost.shown
import app.onboarding.AccountTestHost.tap
import app.onboarding.AccountTestHost.type
import app.onboarding.fragments.ConfirmationFragment2
import app.onboarding.fragments.SignInConfirmationFragment
import app.onboarding.fragments.SignInFragment
import app.onboarding.fragments.SignUpFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.StoreRoutes
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

    /**
     * Set only by signInSheet or signUp; reading it before either one runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var app: MainActivity

    /** The sign-in sheet that the app's sign-in link opens, filled in and sent. */
    private fun signInSheet(email: String, password: String): SignInFragment {
        // Opening through the app's own sign_in scheme link is what brings up SignInFragment here.
        app = AccountTestHost.open("solverexshop://sign_in", fresh = false)
        val sheet = app.shown<SignInFragment>()
        sheet.type(R.id.email_edit_text, email)
        sheet.type(R.id.password_edit_text, password)
        sheet.tap(R.id.sign_in_button)
        return sheet
    }

    @Test
    fun emailSignInStoresTheSessionAndShowsItsConfirmation() {
        AccountTestHost.reset()
        AccountTestHost.accounts.create("ada@example.com", "secret1", "Ada", "Lovelace")
        signInSheet("ada@example.com", "secret1")

        app.shown<SignInConfirmationFragment>()
        val prefs = AccountTestHost.prefs
        assertEquals("Ada", prefs.getString("CUSTOMER_FIRST_NAME", null))
        // The stored customer token must map back to the seeded email in the stub store, which
        // shows that it came from this sign-in.
        assertEquals("ada@example.com", AccountTestHost.accounts.customerTokens[prefs.getString("CUSTOMER_ACCESS_TOKEN", null)])
        // The web session from the checkout page was traded for the backend's tokens.
        assertEquals("ada@example.com", AccountTestHost.accounts.kinnTokens[prefs.getString("KINN_ACCESS_TOKEN", null)])
        // The post-login state holds a list of calls, and exactly one is expected for a single
        // sign-in.
        assertEquals(1, (AccountTestHost.server.state["post-login"] as List<*>).size)
    }

    @Test
    fun wrongPasswordShowsTheSignInError() {
        AccountTestHost.reset()
        AccountTestHost.accounts.create("ada@example.com", "secret1", null, null)
        val sheet = signInSheet("ada@example.com", "wrong-one")
        val error = sheet.requireView().findViewById<KinnTextView>(R.id.sign_in_error_text)
        // The error appears only after the asynchronous sign-in answer, so the test polls until it
        // is visible.
        AccountTestHost.waitFor("sign-in error") { error.visibility == View.VISIBLE }
        assertEquals(sheet.getString(R.string.sign_in_error_text), error.text.toString())
    }

    @Test
    fun emptyPasswordIsRefusedWithoutAsking() {
        AccountTestHost.reset()
        val sheet = signInSheet("ada@example.com", "")
        val error = sheet.requireView().findViewById<KinnTextView>(R.id.sign_in_error_text)
        // No wait is needed, because an empty password is refused on the device before any request
        // is made, which the next check confirms by finding no GraphQL call.
        assertEquals(sheet.getString(R.string.empty_password_error_text), error.text.toString())
        assertTrue(AccountTestHost.server.requests.none { it.contains("/api/graphql") })
    }

    private fun signUp(email: String): SignUpFragment {
        // A store link to the register page opens the app's own sign-up sheet.
        app = AccountTestHost.open(StoreRoutes.BASE + "/account/register", fresh = false)
        val sheet = app.shown<SignUpFragment>()
        sheet.type(R.id.first_name_edit_text, "Grace")
        sheet.type(R.id.email_edit_text, email)
        sheet.type(R.id.password_edit_text, "hopper1")
        sheet.type(R.id.confirm_password_edit_text, "hopper1")
        sheet.tap(R.id.sign_up_button)
        return sheet
    }

    @Test
    fun signUpCreatesTheAccountSignsInAndShowsTheSignUpConfirmation() {
        AccountTestHost.reset()
        signUp("grace@example.com")
        app.shown<ConfirmationFragment2>()
        // The stub account store must hold the first name that was typed into the form.
        assertEquals("Grace", AccountTestHost.accounts.customers["grace@example.com"]!!.firstName)
        assertNotNull(AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
    }

    @Test
    fun signUpWithATakenEmailOffersSignInAndReset() {
        AccountTestHost.reset()
        AccountTestHost.accounts.create("grace@example.com", "other12", null, null)
        val sheet = signUp("grace@example.com")
        val error = sheet.requireView().findViewById<KinnTextView>(R.id.email_error_text)
        AccountTestHost.waitFor("taken error") { error.visibility == View.VISIBLE }
        // The error text is a format string filled with the lowercased sign-in and reset labels,
        // so the expected text is built the same way.
        val signIn = sheet.getString(R.string.sign_in_label).lowercase()
        val reset = sheet.getString(R.string.reset_password_label).lowercase()
        assertEquals(sheet.getString(R.string.sign_up_error_text, signIn, reset), error.text.toString())
    }
}

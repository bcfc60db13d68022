package app.onboarding

import android.app.Application
import android.view.View
import app.onboarding.AccountTestHost.showSheet
import app.onboarding.AccountTestHost.tap
import app.onboarding.AccountTestHost.top
import app.onboarding.AccountTestHost.type
import app.onboarding.fragments.ConfirmationFragment2
import app.onboarding.fragments.SignInConfirmationFragment
import app.onboarding.fragments.SignInFragment
import app.onboarding.fragments.SignUpFragment
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInFlowTest {

    @Test
    fun emailSignInStoresTheSessionAndShowsItsConfirmation() {
        val host = AccountTestHost.open()
        AccountTestHost.accounts.create("ada@example.com", "secret1", "Ada", "Lovelace")
        val sheet = host.showSheet(SignInFragment())
        sheet.type(R.id.email_edit_text, "ada@example.com")
        sheet.type(R.id.password_edit_text, "secret1")
        sheet.tap(R.id.sign_in_button)

        AccountTestHost.waitFor("sign-in confirmation") { host.top<SignInConfirmationFragment>() != null }
        val prefs = AccountTestHost.prefs
        assertNotNull(prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
        assertEquals("Ada", prefs.getString("CUSTOMER_FIRST_NAME", null))
        // The web session from the checkout page was traded for the backend's tokens.
        assertNotNull(prefs.getString("KINN_ACCESS_TOKEN", null))
        assertEquals(1, (AccountTestHost.server.state["post-login"] as List<*>).size)
    }

    @Test
    fun wrongPasswordShowsTheSignInError() {
        val host = AccountTestHost.open()
        AccountTestHost.accounts.create("ada@example.com", "secret1", null, null)
        val sheet = host.showSheet(SignInFragment())
        sheet.type(R.id.email_edit_text, "ada@example.com")
        sheet.type(R.id.password_edit_text, "wrong-one")
        sheet.tap(R.id.sign_in_button)

        val error = sheet.requireView().findViewById<KinnTextView>(R.id.sign_in_error_text)
        AccountTestHost.waitFor("sign-in error") { error.visibility == View.VISIBLE }
        assertEquals(sheet.getString(R.string.sign_in_error_text), error.text.toString())
    }

    @Test
    fun emptyPasswordIsRefusedWithoutAsking() {
        val host = AccountTestHost.open()
        val sheet = host.showSheet(SignInFragment())
        sheet.type(R.id.email_edit_text, "ada@example.com")
        sheet.tap(R.id.sign_in_button)

        val error = sheet.requireView().findViewById<KinnTextView>(R.id.sign_in_error_text)
        assertEquals(sheet.getString(R.string.empty_password_error_text), error.text.toString())
        assertTrue(AccountTestHost.server.requests.none { it.contains("/api/graphql") })
    }

    @Test
    fun signUpCreatesTheAccountSignsInAndShowsTheSignUpConfirmation() {
        val host = AccountTestHost.open()
        val sheet = host.showSheet(SignUpFragment())
        sheet.type(R.id.first_name_edit_text, "Grace")
        sheet.type(R.id.email_edit_text, "grace@example.com")
        sheet.type(R.id.password_edit_text, "hopper1")
        sheet.type(R.id.confirm_password_edit_text, "hopper1")
        sheet.tap(R.id.sign_up_button)

        AccountTestHost.waitFor("sign-up confirmation") { host.top<ConfirmationFragment2>() != null }
        assertEquals("Grace", AccountTestHost.accounts.customers["grace@example.com"]!!.firstName)
        assertNotNull(AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
    }

    @Test
    fun signUpWithATakenEmailOffersSignInAndReset() {
        val host = AccountTestHost.open()
        AccountTestHost.accounts.create("grace@example.com", "hopper1", null, null)
        val sheet = host.showSheet(SignUpFragment())
        sheet.type(R.id.email_edit_text, "grace@example.com")
        sheet.type(R.id.password_edit_text, "other12")
        sheet.type(R.id.confirm_password_edit_text, "other12")
        sheet.tap(R.id.sign_up_button)

        val error = sheet.requireView().findViewById<KinnTextView>(R.id.email_error_text)
        AccountTestHost.waitFor("taken error") { error.visibility == View.VISIBLE }
        val signIn = sheet.getString(R.string.sign_in_label).lowercase()
        val reset = sheet.getString(R.string.reset_password_label).lowercase()
        assertEquals(sheet.getString(R.string.sign_up_error_text, signIn, reset), error.text.toString())
    }
}

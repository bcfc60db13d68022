/*
 * Checks passwordless sign-up and sign-in and the password recovery flow end to end against the
 * test server. The passwordless helper enables the feature in preferences, opens the app on a
 * link, types an address, waits for the server to record a login code, and enters that code; each
 * test then checks where the flow lands. The recovery tests read mailed reset links from the
 * server's accounts view and drive the resend countdown by advancing the main looper's clock. The
 * reset test opens a reset link directly to set a new password.
 */
package app.onboarding

import android.os.Looper
import android.view.View
import app.onboarding.AccountTestHost.shown
import app.onboarding.AccountTestHost.showsNo
import app.onboarding.AccountTestHost.tap
import app.onboarding.AccountTestHost.type
import app.onboarding.fragments.ConfirmationFragment
import app.onboarding.fragments.PasswordlessEnterCodeFragment
import app.onboarding.fragments.PasswordlessNameFragment
import app.onboarding.fragments.PasswordlessSignInFragment
import app.onboarding.fragments.PasswordlessSignUpFragment
import app.onboarding.fragments.RecoverAccountConfirmationFragment
import app.onboarding.fragments.RecoverAccountFragment
import app.onboarding.fragments.ResetPasswordFragment
import app.onboarding.fragments.SignInFragment
import app.sheet.LoadingSheetFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StoreRoutes
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PasswordlessRecoverFlowTest {

    /** With passwordless sign-in switched on, the link's sheet sends the code, which the customer types in. */
    private fun passwordless(link: String, email: String): MainActivity {
        // Written before the open call with fresh set to false, so this value survives the reset
        // the caller already ran.
        AccountTestHost.prefs.edit().putBoolean("ENABLE_PASSWORDLESS_SIGN_IN", true).commit()
        val app = AccountTestHost.open(link, fresh = false)
        // A link ending in sign_in opens the sign-in sheet; any other link, such as the register
        // page, opens sign-up.
        val sheet = if (link.endsWith("sign_in")) app.shown<PasswordlessSignInFragment>() else app.shown<PasswordlessSignUpFragment>()
        assertTrue(sheet.getString(R.string.continue_label) in shownTexts(sheet.requireView()))
        sheet.type(R.id.email_edit_text, email)
        sheet.tap(R.id.primary_cta)
        val enterCode = app.shown<PasswordlessEnterCodeFragment>()
        assertTrue(enterCode.getString(R.string.passwordless_enter_code_title) in shownTexts(enterCode.requireView()))
        // The server holds a code only after the primary button's request has reached it.
        AccountTestHost.waitFor("mailed code") { AccountTestHost.accounts.loginCodes[email] != null }
        // The sixth digit submits the code by itself.
        enterCode.enterCodeEditText.editText.setText(AccountTestHost.accounts.loginCodes[email])
        return app
    }

    @Test
    fun passwordlessSignUpSendsTheCodeSignsInWithItAndAsksForTheName() {
        AccountTestHost.reset()
        // The store's register page, opened as a deep link, starts passwordless sign-up.
        val app = passwordless(StoreRoutes.BASE + "/account/register", "new@example.com")
        val name = app.shown<PasswordlessNameFragment>()
        // The code alone signs the new customer in before any name is entered.
        assertNotNull(AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null))
        // The name step must show its title, body and continue label, compared against the
        // fragment's own strings.
        assertTrue(shownTexts(name.requireView()).containsAll(listOf(R.string.passwordless_collect_name_title,
            R.string.passwordless_collect_name_body, R.string.continue_label).map { name.getString(it) }))

        name.type(R.id.first_name_edit_text, "Nova")
        name.type(R.id.last_name_edit_text, "Reyes")
        name.tap(R.id.continue_button)
        // The last name being saved locally marks the name step as done.
        AccountTestHost.waitFor("names saved") { AccountTestHost.prefs.getString("CUSTOMER_LAST_NAME", null) == "Reyes" }
        // The first name also reached the server's customer record.
        assertEquals("Nova", AccountTestHost.accounts.customers["new@example.com"]!!.firstName)
        // The loading sheet the name step opened is closed again.
        AccountTestHost.waitFor("loading sheet closed") { app.showsNo<LoadingSheetFragment>() }
    }

    @Test
    fun passwordlessSignInOfANamedCustomerClosesTheSheets() {
        AccountTestHost.reset()
        // An existing customer who already has a first name, so no name step is expected.
        AccountTestHost.accounts.create("ada@example.com", "secret1", "Ada", "Lovelace")
        val app = passwordless("solverexshop://sign_in", "ada@example.com")
        // The flow must end signed in with the server's first name and with the code sheet gone.
        AccountTestHost.waitFor("signed in, sheets closed") {
            AccountTestHost.prefs.getString("CUSTOMER_FIRST_NAME", null) == "Ada" && app.showsNo<PasswordlessEnterCodeFragment>()
        }
        // This check runs after the wait, so a name step would already have been added.
        assertTrue(app.showsNo<PasswordlessNameFragment>())
    }

    @Test
    fun recoverMailsTheLinkAndResendIsOfferedAgainAfterEachCountdown() {
        AccountTestHost.reset()
        // Recovery needs no names.
        AccountTestHost.accounts.create("ada@example.com", "secret1", null, null)
        val app = AccountTestHost.open("solverexshop://sign_in", fresh = false)
        // Recovery starts from the recover button on the sign-in screen.
        app.shown<SignInFragment>().tap(R.id.recover_account_button)
        val sheet = app.shown<RecoverAccountFragment>()
        sheet.type(R.id.email_edit_text, "ada@example.com")
        sheet.tap(R.id.send_email_button)
        // The confirmation's secondary button resends the mail.
        val resend = app.shown<RecoverAccountConfirmationFragment>().requireView().findViewById<View>(R.id.secondary_button)
        // The server keeps the latest reset link per address, and the first one is kept so the
        // test can see a second mail replace it.
        val firstLink = AccountTestHost.accounts.resetUrls["ada@example.com"]
        assertNotNull(firstLink)

        // Resend starts disabled while its countdown runs.
        assertFalse(resend.isEnabled)
        // Moving 31 s of looper time passes the countdown and enables resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isEnabled)
        resend.performClick()
        // A new link for the same address proves that a second mail was sent.
        AccountTestHost.waitFor("second mail") { AccountTestHost.accounts.resetUrls["ada@example.com"] != firstLink }
        // Each resend starts the countdown again.
        assertFalse(resend.isEnabled)
    }

    @Test
    fun resetLinkSetsTheNewPasswordAndTheConfirmationOffersSignIn() {
        AccountTestHost.reset()
        // The returned customer object is read later for its password.
        val customer = AccountTestHost.accounts.create("ada@example.com", "secret1", null, null)
        val link = StoreRoutes.BASE + "/account/reset/1/abc"
        // Records the link as mailed for this address, as a recover request would.
        AccountTestHost.accounts.resetUrls["ada@example.com"] = link
        // The mailed link opens the app on its reset sheet.
        val app = AccountTestHost.open(link, fresh = false)
        val sheet = app.shown<ResetPasswordFragment>()
        sheet.type(R.id.password_edit_text, "newpass1")
        // Sends the new password to the server.
        sheet.tap(R.id.reset_password_button)

        app.shown<ConfirmationFragment>().tap(R.id.primary_button)
        // The server's record now holds the new password.
        assertEquals("newpass1", customer.password)
        // The confirmation's primary button leads to the sign-in screen.
        app.shown<SignInFragment>()
    }
}

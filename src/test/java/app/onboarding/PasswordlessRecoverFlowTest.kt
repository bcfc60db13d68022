package app.onboarding

import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.onboarding.AccountTestHost.showSheet
import app.onboarding.AccountTestHost.tap
import app.onboarding.AccountTestHost.top
import app.onboarding.AccountTestHost.type
import app.onboarding.fragments.ConfirmationFragment
import app.onboarding.fragments.PasswordlessEnterCodeFragment
import app.onboarding.fragments.PasswordlessNameFragment
import app.onboarding.fragments.PasswordlessSignUpFragment
import app.onboarding.fragments.RecoverAccountConfirmationFragment
import app.onboarding.fragments.RecoverAccountFragment
import app.onboarding.fragments.ResetPasswordFragment
import app.support.AppAssetUrls
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordlessRecoverFlowTest {

    @Test
    fun passwordlessSignUpSendsTheCodeSignsInWithItAndAsksForTheName() {
        val host = AccountTestHost.open()
        AppAssetUrls.requiresCustomerName = true
        val sheet = host.showSheet(PasswordlessSignUpFragment())
        sheet.type(R.id.email_edit_text, "new@example.com")
        sheet.tap(R.id.primary_cta)

        AccountTestHost.waitFor("code sheet and mailed code") {
            host.top<PasswordlessEnterCodeFragment>() != null && AccountTestHost.accounts.loginCodes["new@example.com"] != null
        }
        val code = AccountTestHost.accounts.loginCodes["new@example.com"]!!
        // The sixth digit submits the code by itself.
        host.top<PasswordlessEnterCodeFragment>()!!.enterCodeEditText.editText.setText(code)
        AccountTestHost.waitFor("name step") { host.top<PasswordlessNameFragment>() != null }
        assertTrue(AccountTestHost.prefs.getString("CUSTOMER_ACCESS_TOKEN", null) != null)

        val name = host.top<PasswordlessNameFragment>()!!
        name.type(R.id.first_name_edit_text, "Nova")
        name.type(R.id.last_name_edit_text, "Reyes")
        name.tap(R.id.continue_button)
        AccountTestHost.waitFor("names saved") { AccountTestHost.prefs.getString("CUSTOMER_LAST_NAME", null) == "Reyes" }
        assertEquals("Nova", AccountTestHost.accounts.customers["new@example.com"]!!.firstName)
        // The loading sheet the name step opened is closed again.
        assertEquals("refresh()", AccountTestHost.calls.last())
        AppAssetUrls.requiresCustomerName = false
    }

    @Test
    fun recoverMailsTheLinkAndResendIsOfferedAgainAfterEachCountdown() {
        val host = AccountTestHost.open()
        AccountTestHost.accounts.create("ada@example.com", "secret1", null, null)
        val sheet = host.showSheet(RecoverAccountFragment())
        sheet.type(R.id.email_edit_text, "ada@example.com")
        sheet.tap(R.id.send_email_button)
        AccountTestHost.waitFor("recovery confirmation") { host.top<RecoverAccountConfirmationFragment>() != null }
        val firstLink = AccountTestHost.accounts.resetUrls["ada@example.com"]

        val resend = host.top<RecoverAccountConfirmationFragment>()!!.requireView().findViewById<android.view.View>(R.id.secondary_button)
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isEnabled)
        resend.performClick()
        AccountTestHost.waitFor("second mail") { AccountTestHost.accounts.resetUrls["ada@example.com"] != firstLink }
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isEnabled)
    }

    @Test
    fun resetLinkSetsTheNewPasswordAndTheConfirmationOffersSignIn() {
        val host = AccountTestHost.open()
        val customer = AccountTestHost.accounts.create("ada@example.com", "secret1", null, null)
        val link = "http://127.0.0.1:8089/account/reset/1/abc"
        AccountTestHost.accounts.resetUrls["ada@example.com"] = link
        val sheet = host.showSheet(ResetPasswordFragment().apply { arguments = Bundle().apply { putString("RESET_PASSWORD_URL", link) } })
        sheet.type(R.id.password_edit_text, "newpass1")
        sheet.tap(R.id.reset_password_button)

        AccountTestHost.waitFor("reset confirmation") { host.top<ConfirmationFragment>() != null }
        assertEquals("newpass1", customer.password)
        host.top<ConfirmationFragment>()!!.tap(R.id.primary_button)
        assertEquals("hideLoading()", AccountTestHost.calls.last())
        assertNotEquals(null, customer.id)
    }
}

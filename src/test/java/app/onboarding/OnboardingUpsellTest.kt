/*
 * Checks the screens that invite a customer to sign in. The first-run welcome appears when the
 * onboarding flag is removed and leads to sign-in and sign-up. The sign-in upsell appears when its
 * impression stamp is missing, records a new stamp, and closes once a customer token exists and
 * the registered screens refresh.
 */
package app.onboarding

import app.core.RefreshRegistry
import app.onboarding.AccountTestHost.shown
import app.onboarding.AccountTestHost.showsNo
import app.onboarding.AccountTestHost.tap
import app.onboarding.fragments.OnboardingFragment
import app.onboarding.fragments.SignInFragment
import app.onboarding.fragments.SignInUpsellFragment
import app.onboarding.fragments.SignUpFragment
import com.solverex.app.R
import com.solverex.app.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingUpsellTest {

    @Test
    fun firstRunWelcomeOffersSignInAndSignUp() {
        AccountTestHost.reset()
        // Removing the flag after reset makes this launch a first run.
        AccountTestHost.prefs.edit().remove("HAS_SHOWN_ONBOARDING").commit()
        val app = launch().get()
        val onboarding = app.shown<OnboardingFragment>()
        onboarding.tap(R.id.sign_in_button)
        app.shown<SignInFragment>()
        onboarding.tap(R.id.sign_up_button)
        app.shown<SignUpFragment>()
    }

    @Test
    fun upsellStampsItsShowingAndClosesItselfOnceSignedIn() {
        AccountTestHost.reset()
        AccountTestHost.prefs.edit().remove("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP").commit()
        // Passing fresh as false keeps the stamp removed, since a reset would put it back.
        val app = AccountTestHost.open(fresh = false)
        app.shown<SignInUpsellFragment>()
        // Any positive stamp shows that the upsell recorded its showing.
        assertTrue(AccountTestHost.prefs.getLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", 0) > 0)

        // Any non-null customer token counts as signed in here.
        AccountTestHost.prefs.edit().putString("CUSTOMER_ACCESS_TOKEN", "t").commit()
        // Asks the registered screens to react to the new token.
        RefreshRegistry.refreshAll()
        AccountTestHost.waitFor("upsell closed") { app.showsNo<SignInUpsellFragment>() }
    }
}

package app.onboarding

import android.app.Application
import app.core.RefreshRegistry
import app.onboarding.AccountTestHost.tap
import app.onboarding.fragments.OnboardingFragment
import app.onboarding.fragments.SignInUpsellFragment
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingUpsellTest {

    @Test
    fun onboardingWelcomeOffersSignInAndSignUp() {
        val host = AccountTestHost.open()
        val onboarding = OnboardingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, onboarding).commitNow()
        AccountTestHost.idle()

        onboarding.tap(R.id.sign_in_button)
        onboarding.tap(R.id.sign_up_button)
        assertEquals(listOf("hideLoading()", "openMenu()"), AccountTestHost.calls)
    }

    @Test
    fun upsellStampsItsShowingAndClosesItselfOnceSignedIn() {
        val host = AccountTestHost.open()
        val upsell = SignInUpsellFragment()
        upsell.show(host.supportFragmentManager, false)
        AccountTestHost.idle()
        assertTrue(AccountTestHost.prefs.getLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", 0) > 0)

        AccountTestHost.prefs.edit().putString("CUSTOMER_ACCESS_TOKEN", "t").commit()
        RefreshRegistry.refreshAll()
        AccountTestHost.idle()
        assertFalse(upsell.isAdded)
    }
}

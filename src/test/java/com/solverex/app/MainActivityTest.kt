/*
 * Checks MainActivity from start to finish: its start and its reactions to app-wide events, run
 * against a fresh stub server for each test. setUp marks onboarding as shown, so most tests land
 * straight on the tabs, and tests that need onboarding remove the flag first. Tests use startMain
 * when they need the loaded config and pager, and launch when they need an unfinished or failing
 * start. They read the outcome from preferences, fragments, toasts, alarms and the stub's request
 * log.
 */
package com.solverex.app

import android.app.AlarmManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import app.flow.AppEvent
import app.flow.EventFlows
import app.onboarding.fragments.OnboardingFragment
import app.onboarding.fragments.SignInFragment
import app.onboarding.fragments.UpdateAppFragment
import app.sheet.LoadingSheetFragment
import app.cart.CartFragment
import com.bumptech.glide.j_2
import com.solverex.app.common.ui.KinnTabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Reset before each test, so every start sees the same j_2.a.
        j_2.a = null
        prefs.edit().putBoolean("HAS_SHOWN_ONBOARDING", true).apply()
    }

    @Test
    fun coldStartLoadsTheConfigAndShowsHeaderTabsAndFirstTab() {
        val activity = startMain()
        // The request log shows the config was fetched for the bundled brand, and the cached copy
        // must be saved as well.
        assertTrue(server.requests.any { it.startsWith("GET /api/v1/brand/config/demo-brand") })
        assertNotNull(prefs.getString("APP_CONFIG", null))
        val tabs = activity.findViewById<KinnTabLayout>(R.id.tab_bar)
        assertEquals(6, tabs.tabCount)
        assertEquals("For you", tabs.getTabAt(0)!!.text)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertTrue(activity.findViewById<android.view.View>(R.id.action_bar).isShown)
        assertNull(activity.supportFragmentManager.fragments.firstOrNull { it is OnboardingFragment })
    }

    @Test
    fun firstRunShowsOnboarding() {
        prefs.edit().remove("HAS_SHOWN_ONBOARDING").apply()
        val activity = launch().get()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is OnboardingFragment } })
        assertTrue(prefs.getBoolean("HAS_SHOWN_ONBOARDING", false))
    }

    @Test
    fun unreachableBackendShowsTheErrorToast() {
        // The API override points at an address where the config request is expected to fail.
        // Start then ends in the generic error toast, with loading never reported done.
        prefs.edit().putString("OVERRIDE_KINN_API_URL", "http://127.0.0.1:1/").apply()
        val activity = launch().get()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.mainViewModel.loadingState.value == true)
    }

    @Test
    fun tooOldAppShowsTheUpdateSheet() {
        // Raising the android version in the stubbed config makes the running app count as too
        // old. The stub is expected to serve this edited copy for the brand.
        val config = StubServer.data("brand-config.json").replace("\"android\": \"0.9.0\"", "\"android\": \"99.0.0\"")
        server.state["brand-config:demo-brand"] = config
        val activity = launch().get()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is UpdateAppFragment && it.view != null } })
        val sheet = activity.supportFragmentManager.fragments.first { it is UpdateAppFragment }
        // The sheet must show exactly its title, message and button texts, in that order.
        assertEquals(listOf(R.string.update_app_title, R.string.update_app_message, R.string.update_app_button).map { context.getString(it) },
            shownTexts(sheet.requireView()))
    }

    @Test
    fun deepLinkOpensItsScreen() {
        val activity = startMain("solverexshop://cart")
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is CartFragment } })
    }

    @Test
    fun studioResetLinkRestartsOnceAsThePlainApp() {
        // launch is used, not startMain, because this link is expected to finish the activity
        // instead of loading the tabs.
        val activity = launch("solverexshop://studio/reset_onboarding").get()
        assertTrue(idleUntil { activity.isFinishing })
        assertFalse(prefs.contains("HAS_SHOWN_ONBOARDING"))
        val restart = shadowOf(activity).nextStartedActivity
        // The restart intent carries no data, so starting it again cannot repeat the reset. The
        // second activity shows onboarding because the flag was removed, and it stays open.
        assertNull(restart.data)
        val again = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertTrue(idleUntil { again.supportFragmentManager.fragments.any { it is OnboardingFragment } })
        assertFalse(again.isFinishing)
    }

    @Test
    fun loadingSheetShowsAndHides() {
        val activity = startMain()
        // In this test setBadgeCounts is the call expected to bring up the loading sheet, and
        // refresh the call that takes it down.
        activity.setBadgeCounts()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is LoadingSheetFragment } })
        activity.refresh()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is LoadingSheetFragment } })
    }

    @Test
    fun expiredTokenSignsOutAndAsksToSignIn() {
        val activity = startMain()
        prefs.edit().putString("CUSTOMER_ACCESS_TOKEN", "token").apply()
        // The token is saved after start, so signing out is what clears it. The event is emitted
        // from a blocking coroutine into the shared flow.
        runBlocking { EventFlows.mutableEvents.emit(AppEvent.TokenExpiredEvent) }
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is SignInFragment } })
        assertTrue(idleUntil { prefs.getString("CUSTOMER_ACCESS_TOKEN", null) == null })
    }

    @Test
    fun reengagementAlarmsAreSetOnPauseAndCancelledOnResume() {
        val controller = launch()
        val activity = controller.get()
        assertTrue(idleUntil { activity.mainViewModel.loadingState.value == true })
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Pausing schedules an alarm and resuming cancels it, so the alarm list goes from one
        // pending alarm to none.
        controller.pause()
        assertNotNull(alarms.nextScheduledAlarm)
        controller.resume()
        assertNull(alarms.nextScheduledAlarm)
    }
}

/*
 * Launches the app with a brand config whose fab entry points at a support page and with
 * HAS_SHOWN_ONBOARDING set, then taps the floating button. The tap must open a WebFragment, tagged
 * with its class name, that carries that URL and the title "Support". The button must then stay
 * disabled until the sheet is dismissed.
 */
package app.core

import android.content.Context
import android.view.View
import app.web.fragment.WebFragment
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class FloatingButtonTest {

    @Test
    fun tapOpensTheSupportPageAndKeepsTheButtonDisabledUntilTheSheetCloses() {
        val server = StubServer.start()
        j_2.a = null
        // The replace is literal, so the support URL only takes effect if the config contains
        // "fab": null exactly.
        server.state["brand-config:demo-brand"] = StubServer.data("brand-config.json")
            .replace("\"fab\": null", "\"fab\": { \"url\": \"http://127.0.0.1:8089/pages/support\" }")
        // Written with commit before launch, so the flag is already stored when the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putBoolean("HAS_SHOWN_ONBOARDING", true).commit()
        val activity = launch().get()
        // The button is only looked up once pagerAdapter has been set.
        assertTrue(idleUntil { activity.pagerAdapter != null })
        val button = activity.findViewById<View>(R.id.floating_button)

        button.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag(WebFragment::class.java.name) != null })
        val sheet = activity.supportFragmentManager.findFragmentByTag(WebFragment::class.java.name) as WebFragment
        assertEquals("http://127.0.0.1:8089/pages/support", sheet.requireArguments().getString("URL"))
        assertEquals("Support", sheet.requireArguments().getString("TITLE"))
        // Checked right after the tap, while the sheet is showing.
        assertFalse(button.isEnabled)

        sheet.onDismissRequested()
        // Re-enabling may come after the dismissal returns, which is why the test waits for it.
        assertTrue(idleUntil { button.isEnabled })
    }
}

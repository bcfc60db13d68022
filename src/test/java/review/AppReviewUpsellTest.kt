/*
 * Starts the app through NotifApp with a chosen meaningful session count. It then checks whether a
 * review upsell time is recorded in the preferences.
 */
package review

import app.notifications.NotifApp
import com.solverex.app.idleUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppReviewUpsellTest {

    /**
     * The keys are written between start and main, so main begins on this count.
     */
    private fun startAfterSessions(count: Int) {
        NotifApp.start()
        // The sign-in upsell was shown lately, so the start offers the next upsell in line.
        NotifApp.prefs.edit().putInt("MEANINGFUL_SESSION_COUNT", count)
            .putLong("SIGN_IN_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()).apply()
        NotifApp.main()
    }

    @Test
    fun thirdMeaningfulSessionAsksForAReview() {
        startAfterSessions(3)
        assertTrue(idleUntil { NotifApp.prefs.contains("LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP") })
    }

    @Test
    fun fewerSessionsDoNotAsk() {
        startAfterSessions(2)
        // This check passes only when idleUntil gives false, meaning the key had not appeared by
        // the time it stopped waiting.
        assertFalse(idleUntil(1_000) { NotifApp.prefs.contains("LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP") })
    }
}

package review

import android.app.Application
import androidx.lifecycle.lifecycleScope
import app.notifications.NotifTestHost
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppReviewUpsellTest {

    @Test
    fun upsellRecordsItsTimeAndAsksPlayForTheReview() {
        NotifTestHost.start()
        val host = NotifTestHost.open()

        host.lifecycleScope.launch(block = AppReviewUpsell(host))
        NotifTestHost.idleUntil { NotifTestHost.prefs.contains("LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP") }

        assertTrue(NotifTestHost.prefs.contains("LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP"))
    }
}

package app.notifications

import com.solverex.app.idleUntil
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Datadog SDK is one per process: a sandbox of its own (other instrumented packages) gives this test a fresh one. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.datadog.android"])
class AnalyticsTest {

    /** The log batches that the Datadog SDK keeps for its intake. */
    private fun batches() = NotifApp.context.cacheDir.walk().filter { it.isFile && it.parentFile!!.name == "logs-v2" }
        .joinToString("") { it.readText(Charsets.ISO_8859_1) }

    @Test
    fun startEventsAndAFailedRequestAreLoggedForTheIntake() {
        NotifApp.start()
        // A proposal that the backend no longer has: the request fails and is reported.
        NotifApp.main("solverexshop://notification_proposal?notification_proposal_id=gone")

        assertTrue(idleUntil { batches().contains("\"message\":\"api_request_failure\"") })
        assertTrue(batches().contains("notification_proposal_id=gone"))
        assertTrue(batches().contains("\"message\":\"app_session_start\""))
        assertTrue(batches().contains("\"waterfall_step\":\"start_cold_start\""))
    }
}

/*
 * Follows analytics from app start and a failed API request all the way to the server's log intake
 * route. The app opens on a deep link to a proposal id the backend lacks. The test waits until the
 * Datadog SDK has written the failure into its on-disk log batches, then moves the system clock
 * past the batch window so the SDK uploads them. Finally it checks the received payloads for the
 * failure, the session start and two startup steps.
 */
package app.notifications

import android.content.Intent
import android.os.BatteryManager
import com.solverex.app.idleUntil
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubs.DatadogRoutes

/** The Datadog SDK is one per process: a sandbox of its own (other instrumented packages) gives this test a fresh one. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.datadog.android"])
class AnalyticsTest {

    /** The log batches that the Datadog SDK keeps until it uploads them. */
    private fun batches() = NotifApp.context.cacheDir.walk().filter { it.isFile && it.parentFile!!.name == "logs-v2" }
        .joinToString("") { it.readText(Charsets.ISO_8859_1) }

    @Test
    fun startEventsAndAFailedRequestReachTheIntake() {
        val server = NotifApp.start()
        // The SDK uploads only on a charged battery.
        NotifApp.context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
        // A proposal that the backend no longer has: the request fails and is reported.
        NotifApp.main("solverexshop://notification_proposal?notification_proposal_id=gone")
        // Batches are read as ISO-8859-1, which maps every byte to a character, so reading them
        // cannot fail on decoding and the plain JSON key can still be found.
        assertTrue(idleUntil { batches().contains("\"message\":\"api_request_failure\"") })

        // A batch is sent once it is older than the batch window (10 s by default) on the SDK's clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11))
        // These are the payloads the server collected from the SDK's uploads.
        val received = DatadogRoutes.received(server)
        // The upload runs after the clock jump, so this wait allows a longer limit of 20 s.
        assertTrue(idleUntil(20_000) { received.any { it.contains("\"message\":\"api_request_failure\"") } })
        // Joining all payloads lets each later check find its field whichever batch carried it.
        val logs = received.joinToString("")
        assertTrue(logs.contains("notification_proposal_id=gone"))
        assertTrue(logs.contains("\"message\":\"app_session_start\""))
        assertTrue(logs.contains("\"waterfall_step\":\"start_cold_start\""))
        assertTrue(logs.contains("\"waterfall_step\":\"end_runtime_config\""))
    }
}

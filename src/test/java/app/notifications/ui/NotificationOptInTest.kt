/*
 * Checks the push notification opt-in, both the full-screen step shown at launch and the sheet
 * opened by a deep link. Each test starts with a push token saved and notifications disabled, then
 * taps the opt-in button. The test plays the system's part by hand: it checks the pending
 * permission request, sets the shadow manager's enabled flag to match the answer and delivers the
 * result to the activity. Registrations on the server show whether push was reported enabled.
 * After a refusal that calls for a rationale, the app opens its notification settings instead of
 * asking again.
 */
package app.notifications.ui

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import app.notifications.NotifApp
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.NotificationRoutes
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class NotificationOptInTest {
    /**
     * Set in setUp before every test and read later to query the registrations the server
     * received.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = NotifApp.start()
        // A saved token gives a registration a push_token to send, and one test checks that it
        // arrives as token-1.
        NotifApp.prefs.edit().putString("FIREBASE_NOTIFICATION_TOKEN", "token-1").apply()
        // Because notifications start disabled, a registration with is_push_enabled true can only
        // come from a granted answer.
        NotifApp.notifications.setNotificationsEnabled(false)
    }

    /** Answers the app's pending permission request for notifications as the system does. */
    private fun answerPermission(activity: MainActivity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // The request must name POST_NOTIFICATIONS and no other permission.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The enabled flag changes before the result arrives, so code reading it while handling
        // the result sees the answer.
        NotifApp.notifications.setNotificationsEnabled(granted)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Hands back the request's own code and permissions with a single result, in the shape the
        // system would use.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        // Runs any work the result posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun fullScreenOptInAtStartAsksThePermissionThenRegistersAndGoesOn() {
        // Without a deep link, the launch shows the full-screen step.
        val activity = NotifApp.main()
        val step = NotifApp.shown<NotificationOptInDialogFragment>(activity)

        step.requireView().findViewById<View>(R.id.opt_in_button).performClick()
        answerPermission(activity, true)

        val registrations = NotificationRoutes.received(server, "registrations")
        // Granting must produce at least one registration with push enabled, after which the step
        // closes.
        assertTrue(idleUntil { registrations.any { it.get("is_push_enabled").asBoolean } })
        assertTrue(idleUntil { !step.isAdded })
    }

    @Test
    fun optInSheetFromItsDeepLinkRegistersOnceGrantedAndCloses() {
        // With the upsell stamped as shown just now, the check below confirms that only the sheet
        // appears and no full-screen step is added.
        NotifApp.prefs.edit().putLong("NOTIFICATION_OPT_IN_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()).apply()
        val activity = NotifApp.main("solverexshop://notification_opt_in")
        val sheet = NotifApp.shown<NotificationOptInSheetFragment>(activity)
        assertTrue(NotifApp.fragments(activity).none { it is NotificationOptInDialogFragment })

        sheet.requireView().findViewById<View>(R.id.opt_in_button).performClick()
        answerPermission(activity, true)

        val registrations = NotificationRoutes.received(server, "registrations")
        // Push must be reported as enabled together with the token saved in setUp.
        assertTrue(idleUntil { registrations.any { it.get("is_push_enabled").asBoolean && it.get("push_token").asString == "token-1" } })
        assertTrue(idleUntil { !sheet.isAdded })
    }

    @Test
    fun deniedPermissionKeepsTheSheetAndSkipClosesIt() {
        NotifApp.prefs.edit().putLong("NOTIFICATION_OPT_IN_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()).apply()
        val activity = NotifApp.main("solverexshop://notification_opt_in")
        val sheet = NotifApp.shown<NotificationOptInSheetFragment>(activity)

        sheet.requireView().findViewById<View>(R.id.opt_in_button).performClick()
        answerPermission(activity, false)
        // A denial leaves the sheet open, so the user can try again or skip.
        assertTrue(sheet.isAdded)

        sheet.requireView().findViewById<View>(R.id.skip_button).performClick()
        assertTrue(idleUntil { !sheet.isAdded })
        // After a denial and a skip, no registration may report push as enabled.
        assertTrue(NotificationRoutes.received(server, "registrations").none { it.get("is_push_enabled").asBoolean })
    }

    @Test
    fun afterARefusalTheOptInOpensTheAppsNotificationSettings() {
        val activity = NotifApp.main()
        val step = NotifApp.shown<NotificationOptInDialogFragment>(activity)
        // A rationale answer of true marks an earlier refusal, so the tap must not ask for the
        // permission again.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)

        step.requireView().findViewById<View>(R.id.opt_in_button).performClick()

        // The tap starts the system screen for the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // No permission request was made.
        assertFalse(shadowOf(activity).lastRequestedPermission != null)
    }
}

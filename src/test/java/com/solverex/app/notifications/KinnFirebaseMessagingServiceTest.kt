/*
 * Exercises the messaging service directly. onNewToken must store the token and register the
 * device with the stub backend. onMessageReceived must post a brand notification whose tap,
 * replayed as a launch with its link, marks it read and opens its screen. Shared preferences carry
 * the token and the read and unread ids between the service and the activity.
 */
package com.solverex.app.notifications

import androidx.viewpager2.widget.ViewPager2
import app.notifications.NotifApp
import com.bumptech.glide.j_2
import com.google.firebase.messaging.RemoteMessage
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import com.solverex.app.notifications.utils.KinnFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.NotificationRoutes

@RunWith(RobolectricTestRunner::class)
class KinnFirebaseMessagingServiceTest {

    /**
     * A getter, so each use builds and creates a new service instance.
     */
    private val service get() = Robolectric.buildService(KinnFirebaseMessagingService::class.java).create().get()

    @After
    fun tearDown() {
        // One test sets j_2.e, and clearing it keeps that value from reaching the tests that
        // follow.
        j_2.e = null
    }

    @Test
    fun newTokenIsStoredAndRegistersTheDevice() {
        val server = NotifApp.start()
        NotifApp.main()

        service.onNewToken("token-2")
        // The list is fetched once and then polled, so the test relies on it filling as requests
        // reach the stub.
        val registrations = NotificationRoutes.received(server, "registrations")

        // The token is stored before the call returns, while the registration arrives later and
        // needs the poll.
        assertEquals("token-2", NotifApp.prefs.getString("FIREBASE_NOTIFICATION_TOKEN", null))
        assertTrue(idleUntil { registrations.any { it.get("push_token").asString == "token-2" } })
        val body = registrations.last()
        assertEquals("demo-brand", body.get("brand_id").asString)
        assertEquals("android", body.get("platform").asString)
        assertTrue(body.get("is_push_enabled").asBoolean)
        assertEquals(NotifApp.prefs.getString("LOGGED_OUT_CUSTOMER_ID", null), body.get("logged_out_customer_id").asString)
    }

    @Test
    fun theSalonAppNeverRegisters() {
        val server = NotifApp.start()
        NotifApp.main()
        j_2.e = "Example Salon"

        service.onNewToken("token-2")

        assertEquals("token-2", NotifApp.prefs.getString("FIREBASE_NOTIFICATION_TOKEN", null))
        // A fixed wait gives any registration started in the background time to reach the stub
        // before the test asserts that none did.
        Thread.sleep(300)
        assertTrue(NotificationRoutes.received(server, "registrations").isEmpty())
    }

    @Test
    fun brandPushIsShownAndItsTapOpensTheLandingAndMarksItRead() {
        NotifApp.start()
        NotifApp.main()
        val message = RemoteMessage.Builder("app").addData("id", "push-1").addData("title", "Sale")
            .addData("body", "20% off").addData("landing_path", "solverexshop://shop").build()

        service.onMessageReceived(message)

        val posted = NotifApp.notifications.allNotifications.single()
        assertEquals("Sale", shadowOf(posted).contentTitle)
        assertEquals("default", posted.channelId)
        assertEquals(setOf("push-1"), NotifApp.prefs.getStringSet("UNREAD_NOTIFICATION_IDS", null))

        // The tap starts the app with the notification's landing link.
        val tapped = launch(shadowOf(posted.contentIntent).savedIntent.data.toString()).get()
        assertTrue(idleUntil { NotifApp.prefs.getStringSet("TAPPED_NOTIFICATION_IDS", null) == setOf("push-1") })
        assertEquals(emptySet<String>(), NotifApp.prefs.getStringSet("UNREAD_NOTIFICATION_IDS", null))
        assertTrue(NotifApp.notifications.allNotifications.isEmpty())
        // The landing link is expected to select the pager's second page.
        assertTrue(idleUntil { tapped.findViewById<ViewPager2>(R.id.view_pager)?.currentItem == 1 })
    }
}

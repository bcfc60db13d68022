package com.solverex.app.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import app.notifications.NotifTestHost
import com.google.firebase.messaging.RemoteMessage
import com.solverex.app.notifications.utils.KinnFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.NotificationRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KinnFirebaseMessagingServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(KinnFirebaseMessagingService::class.java).create().get()

    @Test
    fun newTokenIsStoredAndRegistersTheDevice() {
        val server = NotifTestHost.start()
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)

        service.onNewToken("token-1")

        assertEquals("token-1", NotifTestHost.prefs.getString("FIREBASE_NOTIFICATION_TOKEN", null))
        val registrations = NotificationRoutes.received(server, "registrations")
        NotifTestHost.idleUntil { registrations.isNotEmpty() }
        val body = registrations.single()
        assertEquals("token-1", body.get("push_token").asString)
        assertEquals("demo-brand", body.get("brand_id").asString)
        assertTrue(body.get("is_push_enabled").asBoolean)
        assertEquals("android", body.get("platform").asString)
    }

    @Test
    fun brandPushIsShownTaggedAndLoggedAsDelivered() {
        val server = NotifTestHost.start()
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        val message = RemoteMessage.Builder("app").addData("id", "push-1").addData("title", "Sale")
            .addData("body", "20% off").addData("landing_path", "solverexshop://shop").build()

        service.onMessageReceived(message)

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Sale", shadowOf(posted).contentTitle)
        val tap = shadowOf(posted.contentIntent).savedIntent.data!!
        assertEquals("push-1", tap.getQueryParameter("kinn_notification_id"))
        assertEquals(setOf("push-1"), NotifTestHost.prefs.getStringSet("UNREAD_NOTIFICATION_IDS", null))
        // The realtime delivery log goes to the log intake at once.
        NotifTestHost.idleUntil { server.requests.any { it.startsWith("POST /api/v2/logs") } }
        assertTrue(server.requests.any { it.startsWith("POST /api/v2/logs") })
    }
}

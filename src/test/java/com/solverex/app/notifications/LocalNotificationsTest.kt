package com.solverex.app.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.solverex.app.notifications.controllers.ReengagementNotificationController
import com.solverex.app.notifications.controllers.WelcomeSeriesNotificationController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalNotificationsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(context.getSystemService(NotificationManager::class.java))

    private fun alarm(position: Int) = Intent().putExtra("NOTIFICATION_TITLE", "We miss you")
        .putExtra("NOTIFICATION_BODY", "Come back").putExtra("NOTIFICATION_LANDING_PATH", "solverexshop://shop")
        .putExtra("NOTIFICATION_POSITION", position)

    @Test
    fun reengagementAlarmPostsANotificationThatOpensItsTaggedLandingLink() {
        manager.setNotificationsEnabled(true)
        ReengagementNotificationController.ReengagementNotificationBroadcastReceiver().onReceive(context, alarm(1))

        val posted = manager.allNotifications.single()
        assertEquals("We miss you", shadowOf(posted).contentTitle)
        val link = shadowOf(posted.contentIntent).savedIntent.data!!
        assertEquals("shop", link.host)
        assertEquals("reengagement_notification", link.getQueryParameter("kinn_notification_type"))
        assertEquals("1", link.getQueryParameter("kinn_notification_position"))
    }

    @Test
    fun welcomeSeriesAlarmsPostOneNotificationEach() {
        manager.setNotificationsEnabled(true)
        val receiver = WelcomeSeriesNotificationController.WelcomeSeriesNotificationBroadcastReceiver()
        receiver.onReceive(context, alarm(0))
        receiver.onReceive(context, alarm(1))

        assertEquals(2, manager.allNotifications.size)
    }
}

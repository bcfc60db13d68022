/*
 * Fires each of the app's locally scheduled notification alarms and checks what gets posted. These
 * are re-engagement on leaving the activity, the welcome series during onboarding, and the cart
 * reminder after a cart fetch. scheduled finds a receiver's alarm by the component class in its
 * pending intent. ring waits for that alarm, sends it as the system would and drains the main
 * looper so the receiver runs.
 */
package com.solverex.app.notifications

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import app.notifications.NotifApp
import com.solverex.app.callatro.controllers.CallatroNotificationBroadcastReceiver
import com.solverex.app.notifications.controllers.ReengagementNotificationController
import com.solverex.app.notifications.controllers.WelcomeSeriesNotificationController
import com.solverex.app.idleUntil
import com.solverex.app.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.DatadogRoutes
import stubs.ShopRoutes

@RunWith(RobolectricTestRunner::class)
class LocalNotificationsTest {

    private val alarms get() = shadowOf(NotifApp.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun scheduled(receiver: Class<*>) = alarms.scheduledAlarms.firstOrNull {
        // Alarms whose pending intent names no component are skipped, and the first match wins
        // when a receiver has several.
        it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == receiver.name
    }

    /** Lets the receiver's scheduled alarm go off, as the system does at its time. */
    private fun ring(receiver: Class<*>) {
        assertTrue(idleUntil { scheduled(receiver) != null })
        scheduled(receiver)!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun postedTitles() = NotifApp.notifications.allNotifications.map { shadowOf(it).contentTitle.toString() }

    @Test
    fun reengagementAlarmSetOnLeavingPostsItsNotificationAndLogsTheDeliveryAtOnce() {
        val server = NotifApp.start()
        val controller = launch()
        assertTrue(idleUntil { controller.get().mainViewModel.loadingState.value == true })
        controller.pause()

        ring(ReengagementNotificationController.ReengagementNotificationBroadcastReceiver::class.java)

        assertEquals(listOf("We miss you"), postedTitles())
        val link = shadowOf(NotifApp.notifications.allNotifications.single().contentIntent).savedIntent.data!!
        assertEquals("reengagement_notification", link.getQueryParameter("kinn_notification_type"))
        val logs = DatadogRoutes.received(server)
        // The delivery log reaches the stub as a separate request, so the test polls the received
        // logs for it.
        assertTrue(idleUntil { logs.any { it.contains("reengagement_notification") } })
    }

    @Test
    fun welcomeSeriesAlarmFromOnboardingPostsItsNotification() {
        NotifApp.start()
        // With the onboarding flag removed, the launch shows onboarding, and that is where the
        // welcome alarm is expected to come from.
        NotifApp.prefs.edit().remove("HAS_SHOWN_ONBOARDING").apply()
        launch()

        ring(WelcomeSeriesNotificationController.WelcomeSeriesNotificationBroadcastReceiver::class.java)

        assertEquals(listOf("Welcome!"), postedTitles())
    }

    @Test
    fun cartReminderAlarmAfterItemsAreAddedPostsItsNotification() {
        val server = NotifApp.start()
        val activity = NotifApp.main()
        ShopRoutes.add(server, 41001, 1)

        // The fetch picks up the stubbed item and is expected to schedule the reminder alarm.
        activity.mainViewModel.fetchCart(activity, true)
        ring(CallatroNotificationBroadcastReceiver::class.java)

        // The receiver posts once the cart item's image has loaded or failed.
        assertTrue(idleUntil { postedTitles() == listOf("Still thinking it over?") })
        // The large icon shows that the item's image was actually loaded in this run.
        assertTrue(NotifApp.notifications.allNotifications.single().getLargeIcon() != null)
    }
}

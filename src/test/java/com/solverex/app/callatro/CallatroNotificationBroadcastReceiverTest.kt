/*
 * Follows the cart reminder from end to end. An item added through the shop tab's web view leads
 * the app to schedule an alarm, and the test fires that alarm's broadcast itself. It then checks
 * the posted notification and the deep link it opens.
 */
package com.solverex.app.callatro

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.solverex.app.idleUntil
import navigation.ShopApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.fragment.ShopFragment
import stubs.ShopRoutes
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallatroNotificationBroadcastReceiverTest {

    @Test
    fun cartReminderAlarmShowsTheNotificationLinkingToTheCart() {
        val server = ShopApp.start()
        val activity = ShopApp.main()
        ShopApp.tapTab(activity, "Shop")
        val web = ShopApp.shown<ShopFragment>(activity).webView
        ShopRoutes.add(server, 41001, 1)
        // The stub cart already holds the item. Reporting the add script's load to the web view
        // client is what makes the app notice the change.
        web.webViewClient.onLoadResource(web, "http://127.0.0.1:8089/cart/add.js")
        // One second of clock time lets delayed work on the main looper run before polling for the
        // alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val alarms = shadowOf(ShopApp.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Matched by the broadcast action carried in the pending intent. It is null both while no
        // matching alarm exists and if more than one does.
        fun reminder() = alarms.scheduledAlarms.mapNotNull { it.operation }.singleOrNull { shadowOf(it).savedIntent.action == "SEND_CALLATRO_NOTIFICATION" }
        assertTrue(idleUntil { reminder() != null })

        // The alarm goes off: the system delivers its broadcast to the receiver.
        reminder()!!.send()
        val notifications = shadowOf(ShopApp.context.getSystemService(NotificationManager::class.java))
        assertTrue(idleUntil { notifications.allNotifications.isNotEmpty() })
        val shown = notifications.allNotifications.single()
        assertEquals("Still thinking it over?", shadowOf(shown).contentTitle)
        val link = shadowOf(shown.contentIntent).savedIntent.data!!
        assertEquals("solverexshop", link.scheme)
        assertEquals("cart", link.host)
        assertEquals("abandoned_cart_notification", link.getQueryParameter("kinn_notification_type"))
    }
}

package app.notifications.ui

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import app.notifications.NotifTestHost
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.NotificationRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationOptInTest {

    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Test
    fun upsellSheetAsksForThePermissionAndRegistersOnceGranted() {
        val server = NotifTestHost.start()
        NotifTestHost.prefs.edit().putString("FIREBASE_NOTIFICATION_TOKEN", "token-1").commit()
        notifications.setNotificationsEnabled(false)
        val host = NotifTestHost.open()
        val sheet = NotificationOptInSheetFragment()
        sheet.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(NotifTestHost.prefs.contains("NOTIFICATION_OPT_IN_UPSELL_IMPRESSION_TIMESTAMP"))

        sheet.requireView().findViewById<android.view.View>(R.id.opt_in_button).performClick()
        assertEquals(listOf<Any?>(Manifest.permission.POST_NOTIFICATIONS), NotifTestHost.launches)

        notifications.setNotificationsEnabled(true)
        app.core.permissionCallback!!.onActivityResult(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
        val registrations = NotificationRoutes.received(server, "registrations")
        NotifTestHost.idleUntil { registrations.isNotEmpty() }
        assertTrue(registrations.single().get("is_push_enabled").asBoolean)
    }

    @Test
    fun fullScreenStepGoesOnToTheWishlistOnceGrantedAndSkipCloses() {
        NotifTestHost.start()
        notifications.setNotificationsEnabled(false)
        val host = NotifTestHost.open()
        val sheet = NotificationOptInSheetFragment()
        sheet.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<android.view.View>(R.id.skip_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)

        val step = NotificationOptInDialogFragment()
        step.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()
        step.requireView().findViewById<android.view.View>(R.id.opt_in_button).performClick()
        assertEquals(listOf<Any?>(Manifest.permission.POST_NOTIFICATIONS), NotifTestHost.launches)
        notifications.setNotificationsEnabled(true)
        app.core.permissionCallback!!.onActivityResult(true)
        assertTrue(NotifTestHost.calls.contains("openWishlist()"))

        step.requireView().findViewById<android.view.View>(R.id.skip_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(step.isAdded)
    }
}

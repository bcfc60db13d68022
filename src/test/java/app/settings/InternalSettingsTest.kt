/*
 * Tests the hidden settings screen, reached from the menu header or by shaking the device, each
 * time by answering an access code. The helpers open the screen and list its rows. items reads the
 * TextView children of the root LinearLayout, which also takes in the switch, since SwitchCompat
 * is a TextView. Each test starts the stub app and launches the main activity, then acts on rows
 * by title and checks preferences, the clipboard, toasts and whether the activity finishes so that
 * it can restart.
 */
package app.settings

import android.content.ClipboardManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.notifications.NotifApp
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import stubs.NotificationRoutes
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class InternalSettingsTest {

    /** The settings screen, from the menu header's access request with a code. */
    private fun settings(activity: MainActivity, code: String): InternalSettingsFragment {
        // Tapping the menu header raises the access request, and the code typed in decides what
        // the screen contains.
        NotifApp.openMenu(activity).requireView().findViewById<View>(R.id.menu_header).performClick()
        NotifApp.answer(code)
        return NotifApp.shown(activity)
    }

    private fun InternalSettingsFragment.items() =
        (requireView() as LinearLayout).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }.filterIsInstance<TextView>()

    /**
     * first throws NoSuchElementException when no row has that title, so a renamed row makes the
     * test fail here.
     */
    private fun InternalSettingsFragment.item(title: String) = items().first { it.text == title }

    @Test
    fun menuAccessRequestShowsTheSettingsWithTheVersions() {
        NotifApp.start()
        val settings = settings(NotifApp.main(), NotificationRoutes.ACCESS_CODE)

        val titles = settings.items().map { it.text.toString() }
        // Rows 0 and 1 are the two version lines; the remaining titles are checked in any order.
        assertEquals("Orbly Version 1.0.0", titles[0])
        assertTrue(titles[1].startsWith("App Version "))
        assertTrue(titles.containsAll(listOf("Override Orbly Api URL", "Override Brand ID", "Copy Brand ID", "Copy FCM Token",
            "Invalidate Tokens", "Reset Onboarding", "Toggle Passwordless Sign In")))
    }

    @Test
    fun aboutCodeShowsOnlyTheVersions() {
        NotifApp.start()
        val settings = settings(NotifApp.main(), "about")

        // The about code yields only those two version rows.
        assertEquals(2, settings.items().size)
    }

    @Test
    fun overridesAreSavedAndTheAppStartsAgainWithThem() {
        val server = NotifApp.start()
        // Seeds the config for the brand that the override names, so the restarted app can load
        // it.
        server.state["brand-config:other-brand"] = StubServer.data("brand-config.json")
        val activity = NotifApp.main()
        val settings = settings(activity, NotificationRoutes.ACCESS_CODE)

        settings.item("Override Orbly Api URL").performClick()
        NotifApp.answer("http://127.0.0.1:8089/")
        settings.item("Override Brand ID").performClick()
        NotifApp.answer("other-brand")
        // Dismissing with the overrides saved is what finishes the activity so it can restart.
        settings.dismiss()

        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("http://127.0.0.1:8089/", NotifApp.prefs.getString("OVERRIDE_KINN_API_URL", null))
        NotifApp.main()
        // The new launch must fetch the config of the overriding brand.
        assertTrue(server.requests.any { it.startsWith("GET /api/v1/brand/config/other-brand") })
    }

    @Test
    fun copiesInvalidatesTokensAndToggles() {
        NotifApp.start()
        // apply updates the in-memory preferences at once, so the value can be read before the
        // activity launches.
        NotifApp.prefs.edit().putString("FIREBASE_NOTIFICATION_TOKEN", "token-1").apply()
        val activity = NotifApp.main()
        val settings = settings(activity, NotificationRoutes.ACCESS_CODE)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)

        settings.item("Copy Brand ID").performClick()
        assertEquals("demo-brand", clipboard.primaryClip!!.getItemAt(0).text)
        settings.item("Copy FCM Token").performClick()
        assertEquals("token-1", clipboard.primaryClip!!.getItemAt(0).text)
        (settings.requireView() as LinearLayout).let { it.getChildAt(it.childCount - 1) as SwitchCompat }.performClick()
        // The click just above goes to the root layout's last child, the switch, and must turn
        // passwordless sign-in on.
        assertTrue(NotifApp.prefs.getBoolean("ENABLE_PASSWORDLESS_SIGN_IN", false))
        settings.item("Reset Onboarding").performClick()
        // Resetting onboarding removes the key rather than setting it to false.
        assertTrue(!NotifApp.prefs.contains("HAS_SHOWN_ONBOARDING"))

        settings.item("Invalidate Tokens").performClick()
        // Invalidating replaces both backend tokens with the same fixed value and shows a toast.
        assertEquals("DummyToken", NotifApp.prefs.getString("KINN_ACCESS_TOKEN", null))
        assertEquals("DummyToken", NotifApp.prefs.getString("KINN_REFRESH_TOKEN", null))
        assertEquals("Tokens Invalidated", ShadowToast.getTextOfLatestToast())
        // Closing after the onboarding reset starts the app again.
        assertTrue(idleUntil { activity.isFinishing })
    }

    @Test
    fun shakingTheDeviceAsksForTheAccessCode() {
        NotifApp.start()
        val controller = launch()
        val activity = controller.get()
        // Waits until the main view model reports loading before the sensor is added.
        assertTrue(idleUntil { activity.mainViewModel.loadingState.value == true })
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        // Pause and resume run after the accelerometer is added, so any sensor registration done
        // on resume sees it.
        controller.pause().resume()
        // A frame lays the tabs out, so their fragments are there to host the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // A 30 m/s² spike on one axis, past the threshold checked in ShakeListenerTest, raises the
        // access request that is answered next.
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 0f, 9.8f)).build()
        )
        NotifApp.answer(NotificationRoutes.ACCESS_CODE)

        NotifApp.shown<InternalSettingsFragment>(activity)
    }
}
